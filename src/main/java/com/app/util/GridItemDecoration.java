/*
 * getItemOffsets gives each cell a right and a bottom gap, and onDraw paints those gaps, deciding
 * for each adapter position whether the cell is in the last column or the last row. The column
 * count comes from a GridLayoutManager, and the row and column are worked out from position and
 * span count alone, which matches the layout when each item takes one span. The builder keeps
 * float sizes that are rounded to whole pixels when the decoration is built.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lines between the cells of a grid: verticalSpan wide between columns, horizontalSpan high
 * between rows (in pixels), in one colour. showLastLine also draws the line below the last row.
 * Built with GridItemDecoration.Builder.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpan;
    private final int verticalSpan;
    private final boolean showLastLine;
    private final Paint paint = new Paint();

    private GridItemDecoration(Builder builder) {
        // Math.round makes 1.5f into 2 px, and a span under 0.5 into 0, which reserves and draws
        // nothing.
        this.horizontalSpan = Math.round(builder.horizontalSpan);
        this.verticalSpan = Math.round(builder.verticalSpan);
        this.showLastLine = builder.showLastLine;
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that has no adapter position keeps the outRect as it was passed in.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 3 columns, positions 2, 5 and 8 satisfy (position + 1) % 3 == 0 and get no right
        // gap.
        boolean lastColumn = (position + 1) % spanCount == 0;
        boolean lastRow = isLastRow(position, spanCount, count);
        // The last row keeps its bottom gap only when showLastLine is set; onDraw uses the same
        // test, so lines are painted only where space was reserved.
        outRect.set(0, 0, lastColumn ? 0 : verticalSpan, lastRow && !showLastLine ? 0 : horizontalSpan);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (!isLastRow(position, spanCount, count) || showLastLine) {
                // The row line runs verticalSpan past the child's right edge, so it also fills the
                // corner where a row gap and a column gap cross.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + verticalSpan,
                        child.getBottom() + horizontalSpan, paint);
            }
            // The column line uses the same last-column test as getItemOffsets, so none is painted
            // past the final column.
            if ((position + 1) % spanCount != 0) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + verticalSpan,
                        child.getBottom(), paint);
            }
        }
    }

    private static boolean isLastRow(int position, int spanCount, int count) {
        // Rows are the item count divided by the span count, rounded up: 7 items in 3 columns give
        // 3 rows, so positions 6 to 8 form the last row.
        int rows = (count + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    private static int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any other layout manager counts as one column, so every cell is in the last column and
        // only the lines between rows appear.
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    /**
     * Fields start at zero, so an unset span gives no gap and an unset colour is 0, which is fully
     * transparent.
     */
    public static class Builder {
        private float horizontalSpan;
        private float verticalSpan;
        private int color;
        private boolean showLastLine;

        /** The context is not needed; the parameter matches how screens create the builder. */
        public Builder(Context context) {
        }

        /** Height of the lines between rows, in pixels. */
        public Builder setHorizontalSpan(float span) {
            this.horizontalSpan = span;
            return this;
        }

        /** Width of the lines between columns, in pixels. */
        public Builder setVerticalSpan(float span) {
            this.verticalSpan = span;
            return this;
        }

        /** Colour value (not a resource id) of the lines. */
        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setShowLastLine(boolean show) {
            this.showLastLine = show;
            return this;
        }

        /**
         * Each build creates a new decoration from the builder's current values; later setter
         * calls do not change one already built.
         */
        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
