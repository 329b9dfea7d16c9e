package com.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.core.R;

/**
 * CoreActivity with helpers for the common title bar of the layouts: a left and a right slot
 * (view_top_left / view_top_right, each holding an image iv_top_* and a text btn_top_*) around the
 * centre title txt_top_center. Each helper does nothing when the layout lacks the view.
 */
public abstract class SimpleCoreActivity extends CoreActivity {
    protected TextView btnRight = null;
    protected ImageView ivLeft = null;
    protected ImageView ivRight = null;
    protected View viewLeft = null;
    protected View viewRight = null;
    /**
     * The centre title of the title bar, or null when the layout has none.
     */
    protected TextView txtTitle = null;

    /**
     * Subclasses set their content view before calling this, so the title bar is found here.
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Subclasses call this after setContentView; if called before, txtTitle stays null until
        // setTitle looks again.
        txtTitle = findViewById(R.id.txt_top_center);
    }

    /**
     * The activity itself; lets code shared with widgets and fragments write getActivity().
     */
    public SimpleCoreActivity getActivity() {
        return this;
    }

    protected void loadRightButton() {
        // Each load looks a view up only while it is still null; after that it is cached.
        if (btnRight == null) {
            btnRight = findViewById(R.id.btn_top_right);
        }
        if (viewRight == null) {
            // viewRight is shared by the text and the image of the right slot, whichever load runs
            // first finds it.
            viewRight = findViewById(R.id.view_top_right);
        }
    }

    protected void loadLeftImageView() {
        if (ivLeft == null) {
            ivLeft = findViewById(R.id.iv_top_left);
        }
        if (viewLeft == null) {
            viewLeft = findViewById(R.id.view_top_left);
        }
    }

    protected void loadRightImageView() {
        if (ivRight == null) {
            ivRight = findViewById(R.id.iv_top_right);
        }
        if (viewRight == null) {
            viewRight = findViewById(R.id.view_top_right);
        }
    }

    /**
     * Sets the window title and the text of the title bar.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (txtTitle == null) {
            // Looks again for titles set before onCreateContent found the view.
            txtTitle = findViewById(R.id.txt_top_center);
        }
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // getText keeps any styling of the string resource.
        setTitle(getText(titleId));
    }

    /**
     * Shows the image in the left slot; the listener is set on the image and on its slot.
     */
    protected void setLeftPic(int resId, View.OnClickListener listener) {
        loadLeftImageView();
        if (ivLeft != null) {
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setImageResource(resId);
            // A null listener keeps the one already set rather than clearing it.
            if (listener != null) {
                ivLeft.setOnClickListener(listener);
            }
        }
        // Unlike the right slot, the left slot's own visibility is left as it is.
        if (viewLeft != null && listener != null) {
            viewLeft.setOnClickListener(listener);
        }
    }

    /**
     * Shows the image in the right slot; the listener is set on the image and on its slot.
     */
    protected void setRightPic(int resId, View.OnClickListener listener) {
        loadRightImageView();
        if (ivRight != null) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(resId);
            if (listener != null) {
                ivRight.setOnClickListener(listener);
            }
        }
        if (viewRight != null) {
            viewRight.setVisibility(View.VISIBLE);
            if (listener != null) {
                viewRight.setOnClickListener(listener);
            }
        }
    }

    protected void setRightText(int resId, View.OnClickListener listener) {
        setRightText(getString(resId), listener);
    }

    /**
     * Shows the text in the right slot; the listener is set on the text and on its slot.
     */
    protected void setRightText(String text, View.OnClickListener listener) {
        loadRightButton();
        if (btnRight != null) {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setText(text);
            if (listener != null) {
                btnRight.setOnClickListener(listener);
            }
        }
        if (viewRight != null) {
            viewRight.setVisibility(View.VISIBLE);
            if (listener != null) {
                viewRight.setOnClickListener(listener);
            }
        }
    }

    protected void setRightTextColor(int color) {
        loadRightButton();
        if (btnRight != null) {
            btnRight.setTextColor(color);
        }
    }

    protected void setRightTextColor(int color, float size) {
        loadRightButton();
        if (btnRight != null) {
            btnRight.setTextColor(color);
            // The size is in sp, the unit of TextView.setTextSize(float).
            btnRight.setTextSize(size);
        }
    }

    /**
     * The text view of the right slot, or null if the layout has none.
     */
    protected TextView getBtnRight() {
        loadRightButton();
        return btnRight;
    }

    /**
     * A refresh icon in the right slot.
     */
    protected void showRightRefresh(View.OnClickListener listener) {
        // Uses the platform's rotate icon.
        setRightPic(android.R.drawable.ic_menu_rotate, listener);
    }

    /**
     * Hides both the image and the text of the right slot.
     */
    protected void hiddenRight() {
        loadRightImageView();
        loadRightButton();
        // Only the image and text are hidden; the slot view keeps its visibility and its click
        // listener.
        if (ivRight != null) {
            ivRight.setVisibility(View.GONE);
        }
        if (btnRight != null) {
            btnRight.setVisibility(View.GONE);
        }
    }

    protected void setViewOnClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    protected void setViewOnClick(int id, View.OnClickListener listener) {
        setViewOnClick(findViewById(id), listener);
    }

    protected void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void setVisibility(int id, int visibility) {
        setVisibility(findViewById(id), visibility);
    }
}
