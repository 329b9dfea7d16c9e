/*
 * Empty view type; NewPersonActions extends it with the list callbacks.
 */
package com.base.newperson;

import com.app.iview.BaseView;

public interface NewPersonView extends BaseView {
}
