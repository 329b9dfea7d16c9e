/*
 * Sets each RecyclerView item's spacing from its adapter position and its column, so items line up
 * with even gaps. getItemOffsets skips header positions and renumbers the rest from zero. It then
 * reads the column count from the layout manager and the item's column from its layout params,
 * falling back to index modulo columns. MODE_GRID splits space across each row so every column
 * gets the same total inset, while list mode only adds bottom space and right space between
 * columns.
 */
package com.app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Empty space between the items of a RecyclerView.
 * <ul>
 * <li>MODE_LIST (0): space below each item, and between columns when the layout has several.</li>
 * <li>MODE_GRID (1): space spread evenly between the columns and between the rows; with includeEdge
 * the outer edges get the same space.</li>
 * </ul>
 * The first headerCount items (headers) get no space.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public static final int MODE_LIST = 0;
    public static final int MODE_GRID = 1;

    private final int space;
    private final int headerCount;
    private final boolean includeEdge;
    private final int mode;

    public SpaceItemDecoration(int space, int headerCount, int mode) {
        this(space, headerCount, false, mode);
    }

    public SpaceItemDecoration(int space, boolean includeEdge, int mode) {
        this(space, 0, includeEdge, mode);
    }

    private SpaceItemDecoration(int space, int headerCount, boolean includeEdge, int mode) {
        this.space = space;
        this.headerCount = headerCount;
        this.includeEdge = includeEdge;
        this.mode = mode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION comes for a view whose adapter position is unknown; such views, like
        // headers, get no offset.
        if (position == RecyclerView.NO_POSITION || position < headerCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Counting from the first non-header item makes header rows not shift the column and
        // first-row checks below.
        int index = position - headerCount;
        int spanCount = getSpanCount(parent);
        // A column taken from the layout params follows the real placement when items span unequal
        // widths or are staggered.
        int column = getSpanIndex(view, index, spanCount);

        if (mode == MODE_GRID) {
            if (includeEdge) {
                // Edge split, space 12 over 3 columns: column 0 gets left 12 and right 4, column 1
                // gets 8 and 8, column 2 gets 4 and 12, so each column gives up 16 and each inner
                // gap is 12.
                outRect.left = space - column * space / spanCount;
                outRect.right = (column + 1) * space / spanCount;
                if (index < spanCount) {
                    outRect.top = space;
                }
                outRect.bottom = space;
            } else {
                // Without edges, space 12 over 3 columns: column 0 gets 0 and 8, column 1 gets 4
                // and 4, column 2 gets 8 and 0, so outer edges stay flush and inner gaps are 12.
                outRect.left = column * space / spanCount;
                outRect.right = space - (column + 1) * space / spanCount;
                // Only items past the first row get top space, so the first row touches the top.
                if (index >= spanCount) {
                    outRect.top = space;
                }
            }
        } else {
            outRect.bottom = space;
            // The last column gets no right space, and a single-column list only gets bottom
            // space.
            if (spanCount > 1 && column < spanCount - 1) {
                outRect.right = space;
            }
        }
    }

    private static int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanCount();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) lm).getSpanCount();
        }
        return 1;
    }

    private static int getSpanIndex(View view, int index, int spanCount) {
        Object lp = view.getLayoutParams();
        if (lp instanceof GridLayoutManager.LayoutParams) {
            int spanIndex = ((GridLayoutManager.LayoutParams) lp).getSpanIndex();
            // A negative span index means the grid has not assigned one, so the modulo fallback is
            // used.
            if (spanIndex >= 0) {
                return spanIndex;
            }
        }
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            return ((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex();
        }
        return index % spanCount;
    }
}
