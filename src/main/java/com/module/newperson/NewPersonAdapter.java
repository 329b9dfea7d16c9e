/*
 * Adds a call icon and an age text to the base user-list row binding. The icon is audio or video
 * depending on the presenter's auth-version flag.
 */
package com.module.newperson;

import android.content.Context;
import android.view.View;

import com.app.adapter.BaseViewHolder;
import com.base.newperson.NewPersonPresenter;
import com.base.newperson.UserListAdapter;

public class NewPersonAdapter extends UserListAdapter {

    public NewPersonAdapter(Context context,NewPersonPresenter presenter){
        super(context,presenter);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final int position) {
        super.bindItem(holder, position);
        // In the auth version the icon is forced visible as audio. Otherwise only the image
        // changes to video, and visibility stays as the base class set it.
        if(presenter.isAuthVersion()){
            holder.setVisibility(R.id.iv_call, View.VISIBLE);
            holder.setImageResource(R.id.iv_call,R.mipmap.icon_home_call_audio);
        }else{
            holder.setImageResource(R.id.iv_call,R.mipmap.icon_home_call_video);
        }
        // getRealPosition maps the row to the presenter's user, and the age gets the 岁 suffix.
        holder.setText(R.id.tv_age,(presenter.getUser(getRealPosition(position)).getAge())+"岁");
    }
}
