/*
 * A minimal home widget that loads the home layout and creates a HomePresenter lazily on the first
 * getPresenter call. Every HomeView callback has an empty body, so presenter events cause no
 * visible change here. isVisitorAnimating always returns true.
 */
package com.base.home;

import android.content.Context;
import android.util.AttributeSet;

import com.app.activity.BaseWidget;
import com.app.iview.BaseView;
import com.app.model.protocol.bean.InterAction;
import com.app.presenter.BasePresenter;

public class HomeBaseWidget extends BaseWidget implements HomeView {
    private HomeBaseView view = null;
    private HomePresenter presenter;

    public HomeBaseWidget(Context context) {
        super(context);
    }

    public HomeBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.home_widget);
    }

    /**
     * The override does not call super, so the base class's post-create work does not run for this
     * widget.
     */
    @Override
    protected void onAfterCreate() {

    }

    @Override
    protected void addViewAction() {

    }

    @Override
    public void setWidgetView(BaseView view) {
        super.setWidgetView(view);
        // The host view must implement HomeBaseView; any other view makes this cast throw
        // ClassCastException.
        this.view = (HomeBaseView) view;
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void updateCategories() {

    }

    @Override
    public void onDisturbChanged(int status) {

    }

    @Override
    public void showVisitor(InterAction action) {

    }

    @Override
    public void showInterestBanner(InterAction data) {

    }

    @Override
    public boolean isVisitorAnimating() {

        // Always true, so callers always see a visitor animation as still running.
        return true;
    }

    @Override
    public BasePresenter getPresenter() {
        // Created once and then reused by every later call.
        if (presenter == null)
            presenter = new HomePresenter(this);
        return presenter;
    }
}
