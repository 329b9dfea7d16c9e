/*
 * Plugs the user-detail feed adapter into DynamicFragment, building it over the presenter's
 * dynamics list with image display turned off.
 */
package com.module.userdynamic;

import com.base.userdynamic.DynamicAdapter;
import com.base.userdynamic.DynamicFragment;

public class UserDynamicWidget extends DynamicFragment {
    @Override
    public DynamicAdapter createAdapter() {
        return createUserDynamicAdapter();
    }

    public UserDynamicAdapter createUserDynamicAdapter() {
        return new UserDynamicAdapter(getContext(), presenter.getDynamics(), false);
    }

}
