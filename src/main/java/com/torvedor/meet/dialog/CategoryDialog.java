/*
 * Shows a bottom-anchored, full-width list of ActionSheetItem rows in a RecyclerView and reports
 * the tapped row to an optional ItemClickListener. The constructor chain inflates the layout and
 * sizes the window. When categoryType is non-zero, it swaps in an alternate background and divider
 * color before the divider decoration is added. The inner CategoryAdapter reads the dialog's items
 * list and categoryType directly, so both are set in the constructor before the adapter is
 * attached. Tapping a row dismisses the dialog first, then calls the listener with that row's
 * position and item.
 */
package com.torvedor.meet.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.dialog.BaseDialog;
import com.app.util.DividerItemDecoration;
import com.torvedor.meet.R;
import com.torvedor.meet.bean.ActionSheetItem;

import java.util.List;

/**
 * 底部分类选择对话框
 */
public class CategoryDialog extends BaseDialog {
    private View rootView;
    private List<ActionSheetItem> items;
    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    private ItemClickListener itemClickListener;
    // 非0时使用另一套背景和分割线颜色
    private int categoryType = 0;
    /**
     * Color resource handed to the divider decoration. It is read once when the decoration is
     * built, so any change must happen before that point in the constructor.
     */
    private int dividerColor = R.color.dialog_select_category_item_split;

    public CategoryDialog(Context context, List<ActionSheetItem> items) {
        // A categoryType of 0 keeps the standard background, divider color and row colors.
        this(context, items, 0);
    }

    public CategoryDialog(Context context, List<ActionSheetItem> items, int categoryType) {
        this(context, R.style.bottom_dialog, items, categoryType);
    }

    public CategoryDialog(Context context, int themeResId, List<ActionSheetItem> items, int categoryType) {
        super(context, themeResId);
        // The content view is set before the window attributes and view lookups, since every
        // findViewById below searches this layout.
        setContentView(R.layout.dialog_select_category);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // Back press and outside touches close the dialog without calling the listener, which is
        // only called from a row click.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The list is kept by reference, and the adapter reads it for every bind and for the row
        // count.
        this.items = items;
        this.categoryType = categoryType;
        rootView = findViewById(R.id.rootview);
        if (categoryType != 0) {
            rootView.setBackgroundResource(R.drawable.shape_report_et);
            this.dividerColor = R.color.dialog_select_category_item_split_auth;
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CategoryAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1, this.dividerColor));
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, ActionSheetItem item);
    }

    public class CategoryAdapter extends RecyclerView.Adapter {
        private Context context;

        public CategoryAdapter(Context context) {
            this.context = context;
        }

        public CategoryViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_select_category, parent, false);
            return new CategoryViewHolder(view);
        }

        /**
         * Binds one row: name, optional tip, optional icon and colors. Later text color settings
         * override earlier ones, so the order sets priority: first the alternate-theme color, then
         * the cancel color for a row whose name equals the cancel string, then the item's own
         * color when it is not -1. For example, a cancel-named row with a textColorRes set ends up
         * in textColorRes.
         */
        public void bindItem(CategoryViewHolder holder, final int position) {
            ActionSheetItem item = items.get(position);
            holder.nameText.setText(item.getName());
            // TextUtils.isEmpty treats null and empty alike, and GONE removes the tip from layout
            // so it takes no space.
            if (TextUtils.isEmpty(item.getTip())) {
                holder.tipText.setVisibility(View.GONE);
            } else {
                holder.tipText.setText(item.getTip());
                holder.tipText.setVisibility(View.VISIBLE);
            }
            if (categoryType != 0) {
                holder.containerView.setBackgroundColor(Color.parseColor("#20222C"));
                holder.nameText.setTextColor(Color.parseColor("#ffc8cdde"));
            }

            if (item.getName().equals(context.getString(R.string.cancel))) {
                holder.nameText.setTextColor(context.getResources().getColor(R.color.other_color));
            }

            // -1 marks an item without an image; the icon is only made visible and given a
            // resource when one is supplied.
            if (item.getImageRes() != -1) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(item.getImageRes());
            }
            if (item.getTextColorRes() != -1) {
                holder.nameText.setTextColor(context.getResources().getColor(item.getTextColorRes()));
            }
            // The position captured at bind time is passed to the listener, and dismiss runs
            // before the callback.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, items.get(position));
                    }
                }
            });
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((CategoryViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the four row views looked up once from item_select_category, so binding does not
         * search the view tree again.
         */
        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            private TextView nameText;
            private TextView tipText;
            private ImageView iconView;
            private View containerView;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.tv_name);
                tipText = (TextView) itemView.findViewById(R.id.tv_tip);
                iconView = (ImageView) itemView.findViewById(R.id.iv_image);
                containerView = itemView.findViewById(R.id.category_main_container);
            }
        }
    }
}
