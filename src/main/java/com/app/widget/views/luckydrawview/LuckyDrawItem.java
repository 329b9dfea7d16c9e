/*
 * Contract for one flippable lucky-draw card: highlight, flip, front image access and action flag.
 */
package com.app.widget.views.luckydrawview;

import android.widget.ImageView;

public interface   LuckyDrawItem {

    void setFocus(boolean focus);

    ImageView getImage();

    void setBack(boolean selected);

    void setAction(boolean action);

    void showFront();
}
