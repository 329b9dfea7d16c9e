/*
 * Empty base activity that ties the shared activity class to the gift-list view contract.
 */
package com.base.usergiftlist;

import com.app.activity.BaseActivity;

public class UserGiftListBaseActivity extends BaseActivity implements UserGiftListBaseView{
}
