/*
 * Shows the current city and lets the user pick between two location states held as the string
 * flag locationState, which the hosting activity receives through finishWithResult. onAfterCreate
 * picks the starting state from the widget's parameter string and then fills the city label from
 * the Location stored in RuntimeData. updateLocationState keeps the flag and the two icons in
 * step, and the click listener calls it only when the row for the other state is tapped. The page
 * must call finishWithResult itself to hand the flag out.
 */
package com.base.location;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.iview.BaseView;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Location;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;

/**
 * 地理位置组件的基类
 */
public class LocationBaseWidget extends BaseWidget implements LocationView {

    private TextView cityText;
    private ImageView locationIcon, noLocationIcon;
    /**
     * String flag for the current choice: only "1" shows locationIcon, and any other value shows
     * noLocationIcon. It stays at "1" until onAfterCreate sets it.
     */
    private String locationState = "1";
    private LocationPageView pageView;
    private LocationPresenter presenter;

    public LocationBaseWidget(Context context) {
        super(context);

    }

    public LocationBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWidgetView(BaseView baseView) {
        super.setWidgetView(baseView);
        // The cast is unchecked, so the view passed in must implement LocationPageView or a
        // ClassCastException is thrown.
        this.pageView = (LocationPageView) baseView;
    }

    @Override
    protected void onCreateContent() {
        // updateLocationState dereferences both icon fields, so they must be bound here before it
        // is first called.
        loadLayout(R.layout.widget_location);
        cityText = (TextView) findViewById(R.id.tv_location);
        locationIcon = (ImageView) findViewById(R.id.iv_location);
        noLocationIcon = (ImageView) findViewById(R.id.iv_no_location);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        String city = getParamStr();
        MLog.i("ansen", "city:" + city);
        // An empty parameter and any ordinary city name both map to "1". Only a value equal to the
        // location_not_shown string selects "0": a parameter of "" gives "1", and that exact
        // string gives "0".
        if (TextUtils.isEmpty(city)) {
            updateLocationState("1");
        } else if (TextUtils.equals(city, getString(R.string.location_not_shown))) {
            updateLocationState("0");
        } else {
            updateLocationState("1");
        }
        // The label text comes from RuntimeData, not from the parameter string read above.
        showCityName();
    }

    @Override
    protected void addViewAction() {
        findViewById(R.id.rl_location).setOnClickListener(clickListener);
        findViewById(R.id.rl_no_location).setOnClickListener(clickListener);
    }

    public void finishWithResult() {
        // Hands the current flag to the hosting activity; nothing here finishes the activity.
        getActivity().setResult(locationState);
    }

    private void updateLocationState(String state) {
        this.locationState = state;
        // Uses INVISIBLE rather than GONE, so both icons keep their place in the layout and the
        // rows do not shift when the state changes.
        if (TextUtils.equals(state, "1")) {
            noLocationIcon.setVisibility(View.INVISIBLE);
            locationIcon.setVisibility(View.VISIBLE);
        } else {
            noLocationIcon.setVisibility(View.VISIBLE);
            locationIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void showCityName() {
        Location location = RuntimeData.getInstance().getLocation();
        // A missing Location and an empty city both fall back to the location_fail text.
        if (location == null || TextUtils.isEmpty(location.getCity())) {
            cityText.setText(getString(R.string.location_fail));
        } else {
            cityText.setText(location.getCity());
        }
    }

    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each row switches state only while the other state is active, so repeated taps on
            // the already selected row do nothing.
            if (v.getId() == R.id.rl_location) {
                if ("0".equals(locationState)) {
                    updateLocationState("1");
                }
            } else if (v.getId() == R.id.rl_no_location) {
                if ("1".equals(locationState)) {
                    updateLocationState("0");
                }
            }
        }
    };

    @Override
    public BasePresenter getPresenter() {
        // Created lazily on the first call and reused after that, bound to this widget as its
        // LocationView.
        if (presenter == null) {
            presenter = new LocationPresenter(this);
        }
        return presenter;
    }
}
