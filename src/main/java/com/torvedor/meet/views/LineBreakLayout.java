package com.torvedor.meet.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout of text labels that wraps onto a new line when a row is full. Labels can be tapped to
 * select them, up to a limit (4 by default); a tap beyond the limit is refused and reported with
 * Callback.onLimitReached.
 */
public class LineBreakLayout extends ViewGroup {

    public interface Callback {
        /** A label was selected or deselected. */
        void onSelectionChanged();

        /** A tap tried to select more than limit labels. */
        void onLimitReached(int limit);
    }

    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * The default limit is 4. Lowering it below the current count keeps those selections but
     * refuses new ones.
     */
    private int maxSelected = 4;
    private boolean selectable = true;
    private Callback callback;
    /**
     * Selection is kept by label text, in the order of selection, so it outlives the views and
     * applies to labels added later.
     */
    private final List<String> selectedLabels = new ArrayList<>();

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalSpacing = dp(10);
        verticalSpacing = dp(10);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setMaxSelected(int maxSelected) {
        this.maxSelected = maxSelected;
    }

    /**
     * Whether taps select labels; when false the labels are only shown.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Adds a label for each text. With append false the current labels are removed first. Labels
     * whose text was passed to setLableSelected start selected.
     */
    public void addLabels(List<String> labels, boolean append) {
        if (!append) {
            // The views go, but selectedLabels stays, so texts that are added again come back
            // selected.
            removeAllViews();
        }
        // A null list only clears the layout when append is false.
        if (labels == null) {
            return;
        }
        for (String label : labels) {
            addView(createLabel(label));
        }
    }

    /**
     * Marks these texts as selected, both for labels already shown and for labels added later.
     */
    public void setLableSelected(List<String> labels) {
        selectedLabels.clear();
        if (labels != null) {
            for (String label : labels) {
                if (!selectedLabels.contains(label)) {
                    selectedLabels.add(label);
                }
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The tag holds the label's text from createLabel. String.valueOf turns a null tag
            // into the text "null" instead of throwing.
            child.setSelected(selectedLabels.contains(String.valueOf(child.getTag())));
        }
    }

    /**
     * The selected texts, in the order they were selected.
     */
    public List<String> getSelectedLables() {
        return new ArrayList<>(selectedLabels);
    }

    private TextView createLabel(final String label) {
        final TextView textView = new TextView(getContext());
        textView.setText(label);
        textView.setTag(label);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setPadding(dp(12), dp(5), dp(12), dp(5));
        textView.setTextColor(new android.content.res.ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{Color.WHITE, Color.parseColor("#666666")}));
        textView.setBackground(createBackground());
        // A label starts selected when its text is already in selectedLabels.
        textView.setSelected(selectedLabels.contains(label));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectable) {
                    return;
                }
                if (v.isSelected()) {
                    v.setSelected(false);
                    selectedLabels.remove(label);
                } else {
                    // The limit applies only when selecting; deselecting is always allowed.
                    if (selectedLabels.size() >= maxSelected) {
                        if (callback != null) {
                            callback.onLimitReached(maxSelected);
                        }
                        // A refused tap returns before onSelectionChanged, so only onLimitReached
                        // is called.
                        return;
                    }
                    v.setSelected(true);
                    selectedLabels.add(label);
                }
                if (callback != null) {
                    callback.onSelectionChanged();
                }
            }
        });
        return textView;
    }

    private StateListDrawable createBackground() {
        GradientDrawable selected = new GradientDrawable();
        selected.setCornerRadius(dp(14));
        selected.setColor(Color.parseColor("#FF5E8E"));
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(dp(14));
        normal.setColor(Color.parseColor("#F2F2F2"));
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width nothing wraps, and all labels stay on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The lineWidth > 0 test puts a label wider than maxWidth alone on its own row, so no
            // row is ever empty. Example: maxWidth 300, spacing 10 and labels 140, 140 and 50 give
            // rows 290 and 50.
            if (lineWidth > 0 && lineWidth + horizontalSpacing + childWidth > maxWidth) {
                totalHeight += lineHeight + verticalSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            widest = Math.max(widest, lineWidth);
        }
        // The last row's height is added after the loop; with no visible labels the height is just
        // the padding.
        totalHeight += lineHeight;
        // EXACTLY takes the given width. Otherwise the width is the widest row plus padding,
        // capped at the size allowed by AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(widest + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // This must wrap by the same rule as onMeasure. Here x already holds the trailing
            // spacing, so the test matches lineWidth + spacing + childWidth > maxWidth.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * The value is truncated toward zero.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
