/*
 * Builds a PopupWindow holding a row of text entries from a listener's TipMenuItem list and places
 * it just above a touch point. The listener supplies the entries, may veto the showing, and is
 * told the position and title of the entry clicked. An instance keeps one window at a time:
 * showing again, or clicking an entry, dismisses the current one first.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fe.promptview.widget.TipMenuItem;

import java.util.List;

/**
 * Small dark menu shown above a long-pressed view, one entry per TipMenuItem side by side. A click
 * on an entry reports its title to the listener and closes the menu.
 */
public class PopupList {

    public interface PopupListListener {
        /** Entries to show; an empty list shows nothing. */
        List<TipMenuItem> getTipMenuList();

        /**
         * contextPosition is always 0 from this class; position is the entry's index in
         * getTipMenuList.
         */
        void onPopupListClick(View contextView, int contextPosition, int position, String title);

        /** Last chance to cancel: false shows nothing. */
        boolean showPopupList(View adapterView, View contextView, int contextPosition);
    }

    private static final int BACKGROUND_COLOR = 0xE6333333;
    private static final int DIVIDER_COLOR = 0x33FFFFFF;

    private final Context context;
    private PopupWindow popupWindow;

    public PopupList(Context context) {
        this.context = context;
    }

    /**
     * Shows the menu centred on rawX, just above rawY (screen coordinates), for anchor.
     */
    public void showPopupListWindow(final View anchor, int rawX, int rawY, final PopupListListener listener) {
        if (anchor == null || listener == null) {
            return;
        }
        final List<TipMenuItem> items = listener.getTipMenuList();
        // showPopupList is given the anchor as both views and 0 as the position.
        if (items == null || items.isEmpty() || !listener.showPopupList(anchor, anchor, 0)) {
            return;
        }
        // Closes any window this instance still shows, so two menus never stack.
        dismiss();

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(BACKGROUND_COLOR);
        background.setCornerRadius(ScreenUtil.dpToPx(5));
        layout.setBackground(background);

        int padH = ScreenUtil.dpToPx(14);
        int padV = ScreenUtil.dpToPx(8);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final TipMenuItem item = items.get(i);
            // A one-pixel divider goes before every entry except the first.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(DIVIDER_COLOR);
                layout.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView textView = new TextView(context);
            textView.setText(item.getText());
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padH, padV, padH, padV);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window is closed before the callback, so the listener may open a new
                    // menu from it.
                    dismiss();
                    listener.onPopupListClick(anchor, 0, position, item.getTitle());
                }
            });
            layout.addView(textView);
        }

        // Measuring before showing gives the size needed for centring; UNSPECIFIED lets each entry
        // take its full text width.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // With rawX 500 and a width of 300, x is 350; both coordinates are clamped at 0, so a
        // touch near the left or top edge keeps the menu's corner on screen.
        int x = Math.max(0, rawX - layout.getMeasuredWidth() / 2);
        // The menu's bottom sits 4 dp above the touch point.
        int y = Math.max(0, rawY - layout.getMeasuredHeight() - ScreenUtil.dpToPx(4));
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, x, y);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
