/*
 * Shows the presenter's AppMenu list as a RecyclerView, one row per entry inflated from
 * item_person_man_option. The row count and contents come from PersonPresenter.getMenus and
 * getMenu, so the list stays empty until the presenter has filled its menus and the adapter is
 * notified. Rows flagged for hidden chat sound show a switch in place of the icon, and toggling it
 * goes to presenter.setHiddenChatSound. A tap on any row goes to presenter.onMenuClick with that
 * row's position.
 */
package com.base.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.AppMenu;
import com.app.presenter.ImagePresenter;
import com.kyleduo.switchbutton.SwitchButton;

public class PersonMenuAdapter2 extends RecyclerView.Adapter<PersonMenuAdapter2.MenuViewHolder> {
    private PersonPresenter presenter;
    private ImagePresenter imageLoader;
    private Context context;

    public PersonMenuAdapter2(Context context, PersonPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        imageLoader = new ImagePresenter(-1);
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        bindMenu(holder, position);
    }

    @Override
    public int getItemCount() {
        // Reads the presenter's live list on every call, so it must stay the same list that
        // bindMenu indexes through getMenu.
        return presenter.getMenus().size();
    }

    public MenuViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_person_man_option, parent, false);
        return new MenuViewHolder(view);
    }

    public void bindMenu(MenuViewHolder holder, final int position) {


        AppMenu menu = presenter.getMenu(position);

        if (menu.isHiddenChatSound()) {
            holder.iconView.setVisibility(View.GONE);
            holder.switchButton.setVisibility(View.VISIBLE);
            // Sets the switch from the current user's saved flag without raising a change event,
            // so binding a recycled row sends no request; the listener is attached only after this
            // for the same reason.
            holder.switchButton.setCheckedImmediatelyNoEvent(presenter.getCurrentUser().isHidden_chat_sound());
            holder.switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The bind-time position travels with the request so the presenter can hand it
                    // back to revertHiddenChatSound if the change fails.
                    presenter.setHiddenChatSound(isChecked, position);
                }
            });
        } else {
            // Both branches set both visibilities because holders are recycled: a row that once
            // showed the switch would otherwise keep showing it.
            holder.iconView.setVisibility(View.VISIBLE);
            holder.switchButton.setVisibility(View.GONE);

        }
        // The icon is loaded for every row, including switch rows where it stays hidden.
        imageLoader.loadImage(menu.getIcon_url(), holder.iconView, R.mipmap.icon_setting);
        // Only a warning_status of exactly 1 shows the tip; any other value hides it.
        holder.tipView.setVisibility(menu.getWarning_status() == 1 ? View.VISIBLE : View.GONE);
        holder.titleView.setText(menu.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onMenuClick(position);
            }
        });


    }


    /**
     * Looks up the four child views once per inflated row, so later binds reuse them without
     * calling findViewById again.
     */
    class MenuViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView tipView;
        private ImageView iconView;
        private SwitchButton switchButton;

        public MenuViewHolder(View itemView) {
            super(itemView);

            tipView = (ImageView) itemView.findViewById(R.id.iv_tip);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_option);
            switchButton = (SwitchButton) itemView.findViewById(R.id.sb);
        }
    }


}
