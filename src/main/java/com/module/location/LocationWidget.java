package com.module.location;

import android.content.Context;
import android.util.AttributeSet;

import com.base.location.LocationBaseWidget;

/**
 * Location switch of this app.
 */
public class LocationWidget extends LocationBaseWidget {

    public LocationWidget(Context context) {
        super(context);
    }

    /**
     * The layout inflater calls this form when the widget is declared in XML; each constructor
     * only defers to the base widget.
     */
    public LocationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Confirms the choice: the screen finishes with the chosen state as its result.
     */
    public void confirmLocation() {
        finishWithResult();
    }
}
