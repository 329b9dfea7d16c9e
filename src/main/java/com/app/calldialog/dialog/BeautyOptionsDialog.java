/*
 * Builds the beauty bottom sheet in code, with no layout file. A title sits above three labelled
 * sliders, one per beauty key. Each slider starts from the stored level. When the user drags a
 * slider, setLevel updates that field, stores it, and sends all three current levels to
 * VideoChatManager together.
 */
package com.app.calldialog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.calldialog.R;
import com.app.util.SPManager;
import com.app.xagoravideo.VideoChatManager;

/**
 * Bottom sheet of the call screen with the three beauty levels of the camera (0-100): whitening
 * ("lightening"), smoothing ("smoothness") and rosiness ("redness"). A change is kept (under those
 * keys, as the sit-chat screen reads them) and applied to the call engine at once.
 */
public class BeautyOptionsDialog extends Dialog {
    public static final String KEY_LIGHTENING = "lightening";
    public static final String KEY_SMOOTHNESS = "smoothness";
    public static final String KEY_REDNESS = "redness";

    private int lightening;
    private int smoothness;
    private int redness;

    public BeautyOptionsDialog(Context context) {
        super(context, R.style.bottom_dialog);
        SPManager sp = SPManager.getInstance();
        // Nothing stored yet gives 100 for whitening, 100 for smoothing and 50 for rosiness.
        lightening = sp.getInt(KEY_LIGHTENING, 100);
        smoothness = sp.getInt(KEY_SMOOTHNESS, 100);
        redness = sp.getInt(KEY_REDNESS, 50);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = dp(16);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText(R.string.beauty_setting);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        // Each label is paired with its key, so a slider writes only the level it shows.
        addOption(root, "美白", KEY_LIGHTENING, lightening);
        addOption(root, "磨皮", KEY_SMOOTHNESS, smoothness);
        addOption(root, "红润", KEY_REDNESS, redness);

        setContentView(root);
        // getWindow() can be null, so the bottom gravity and full-width, wrap-height sizing are
        // applied only when a window exists.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void addOption(LinearLayout root, String label, final String key, int value) {
        TextView labelView = new TextView(getContext());
        labelView.setText(label);
        labelView.setTextColor(Color.DKGRAY);
        labelView.setPadding(0, dp(12), 0, dp(4));
        root.addView(labelView);

        SeekBar seekBar = new SeekBar(getContext());
        // With a max of 100, progress and every stored level stay within 0-100.
        seekBar.setMax(100);
        seekBar.setProgress(value);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user are saved and applied; progress changes made by code are
                // ignored.
                if (fromUser) {
                    setLevel(key, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        root.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Any key other than the first two updates redness. Only the three keys above are passed in.
     */
    private void setLevel(String key, int value) {
        if (KEY_LIGHTENING.equals(key)) {
            lightening = value;
        } else if (KEY_SMOOTHNESS.equals(key)) {
            smoothness = value;
        } else {
            redness = value;
        }
        // The engine needs all three levels on every change, so the fields hold the latest value
        // of each.
        SPManager.getInstance().putInt(key, value);
        VideoChatManager.getInstance().setBeauty(lightening, smoothness, redness);
    }

    /**
     * Converts dp to pixels for the screen density and drops the fraction. For example, 16 dp at
     * density 2.0 gives 32 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
