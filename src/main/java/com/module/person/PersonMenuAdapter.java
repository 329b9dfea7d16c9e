/*
 * Adapter for the profile menu list: every row is read by position from the presenter's menu list,
 * so the count and contents follow that list and notifyDataSetChanged is needed after it changes.
 * Each bind resets every view in the row because holders are recycled, covering the switch for the
 * hidden chat sound entry, the top gap, icon, title, subtitle, rotating sub-heads for the VIP
 * entry, arrow and warning tip. Row taps and switch changes are passed to the presenter with the
 * row's position; only one row layout is used.
 */
package com.module.person;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.AppMenu;
import com.app.presenter.ImagePresenter;
import com.base.person.PersonPresenter;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class PersonMenuAdapter extends RecyclerView.Adapter {

    private Context context;
    private PersonPresenter presenter;
    private int selectedIndex = 0;
    private ImagePresenter imageLoader;
    private Handler mHandler = new Handler();
    private boolean loading = false;
    /**
     * Replaced by the VIP row's sub_heads when that row is bound for a non-VIP user; it is shared
     * by all holders.
     */
    private List<String> subHeads;

    public PersonMenuAdapter(Context content, PersonPresenter presenter){
        this.context = content;
        this.presenter = presenter;
        this.imageLoader = new ImagePresenter(-1);
        this.subHeads = new ArrayList<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument is ignored, as every row uses one layout.
        return createMenuHolder(viewGroup, i);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because createMenuHolder is the only place holders are made.
        bindMenuHolder((MenuViewHolder) viewHolder, i);
    }


    public MenuViewHolder createMenuHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_person_man_option,
                viewGroup, false);
        MenuViewHolder holder = new MenuViewHolder(itemView);
        return holder;
    }

    public void bindMenuHolder(final MenuViewHolder holder, final int position) {
        AppMenu appMenu = presenter.getMenu(position);
        // The switch state is restored from the current user before this bind's listener is
        // attached, replacing the one left by a previous position of the recycled holder.
        if(appMenu.isHiddenChatSound()){
            holder.switchButton.setVisibility(View.VISIBLE);
            holder.switchButton.setCheckedImmediatelyNoEvent(presenter.getCurrentUser().isHidden_chat_sound());
            holder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // position is captured at bind time and sent with the new value.
                    presenter.setHiddenChatSound(isChecked,position);
                }
            });
        }else {
            holder.switchButton.setVisibility(View.GONE);
        }
       // Only a show_top_gap of exactly 1 shows the gap; any other value hides it.
       holder.topGap.setVisibility(appMenu.getShow_top_gap() == 1 ? View.VISIBLE : View.GONE);
        // icon_setting is the fallback image for this row.
        imageLoader.loadImageRes(appMenu.getIcon_url(), holder.iconView, R.mipmap.icon_setting);
        holder.titleText.setText(appMenu.getTitle());
        holder.subtitleText.setText(appMenu.getSub_head());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onMenuClick(position);
            }
        });

        // Recycled holders are reset here: the switcher is hidden and the subtitle shown before the
        // vip row is checked.
        holder.switcherText.setVisibility(View.GONE);
        holder.subtitleText.setVisibility(View.VISIBLE);
        // Every menu must carry a non-null url, since equals is called on it. The VIP row of a
        // non-VIP user outside the auth version swaps its fixed subtitle for a rotating text fed
        // with sub_heads and a still time of 3000L.
        if(!presenter.isAuthVersion() && appMenu.getUrl().equals("url://m/products/vip")){
            if(!presenter.getCurrentUser().isVip()){
                subHeads = appMenu.getSub_heads();
                holder.switcherText.setVisibility(View.VISIBLE);
                holder.switcherText.setResources(subHeads);
                holder.switcherText.setTextStillTime(3000L);
                holder.subtitleText.setVisibility(View.GONE);
            }
        }

        // The chat sound row keeps its arrow space but hides it, since that row is driven by its
        // switch.
        if(appMenu.getUrl().equals("app://users/hidden_chat_sound")){
            holder.rightArrow.setVisibility(View.INVISIBLE);
        }else
            holder.rightArrow.setVisibility(View.VISIBLE);

        // Only a warning_status of exactly 1 shows the tip icon.
        holder.tipIcon.setVisibility(appMenu.getWarning_status() == 1 ? View.VISIBLE : View.GONE);
    }


    @Override
    public int getItemCount() {
        // Reads the live size each time, so removals from the presenter's list change the count.
        return presenter.getMenus().size();
    }

    /**
     * Caches the row's views once per inflated item_person_man_option layout.
     */
    class MenuViewHolder extends RecyclerView.ViewHolder{

        private ImageView tipIcon, iconView, rightArrow;
        private TextView titleText, subtitleText;
        private SwitchButton switchButton;
        private View topGap;
        private TextSwitchView switcherText;

        public MenuViewHolder(View itemView) {
            super(itemView);
            tipIcon = itemView.findViewById(R.id.iv_tip);
            rightArrow = itemView.findViewById(R.id.iv_right);
            iconView = itemView.findViewById(R.id.iv_icon);
            titleText = itemView.findViewById(R.id.tv_option);
            subtitleText = itemView.findViewById(R.id.tv_option_right);
            switchButton = itemView.findViewById(R.id.sb);
            topGap = itemView.findViewById(R.id.view_top_gap);
            switcherText = itemView.findViewById(R.id.text_switcher);
        }
    }
}
