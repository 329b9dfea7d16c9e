package com.torvedor.meet.view;

import com.app.iview.BaseView;

/**
 * View of the web page screen.
 */
public interface WebPageView extends BaseView {
}
