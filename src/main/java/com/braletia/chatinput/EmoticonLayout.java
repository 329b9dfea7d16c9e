/*
 * Builds the emoticon panel in code at construction. Every emoticon comes from EmoticonLoader and
 * is cut into pages of PER_PAGE, and each page becomes a GridView with its own PageAdapter and
 * click listener. The grids go into a ViewPager through GridPagerAdapter, with a
 * CirclePageIndicator below that follows the pager. A click on a cell becomes onEmoticonClick or
 * onBackspace on the callback from setCallback. That callback is read at click time, so it may be
 * set after construction.
 */
package com.braletia.chatinput;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.braletia.chatinput.adapter.GridPagerAdapter;
import com.braletia.chatinput.emoticon.EmoticonLoader;
import com.braletia.chatinput.indicator.CirclePageIndicator;
import com.braletia.chatinput.model.Emoticon;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticon panel of ChatInput: pages of emoticons (COLUMNS x ROWS cells, the last cell of each
 * page being a delete key) with page dots below. Clicks go to the EmoticonCallback.
 */
public class EmoticonLayout extends LinearLayout {

    private static final int COLUMNS = 7;
    private static final int ROWS = 3;
    /**
     * One cell of the COLUMNS x ROWS grid is kept for the delete key, so the 7 x 3 = 21 cells hold
     * 20 emoticons.
     */
    private static final int PER_PAGE = COLUMNS * ROWS - 1;
    /**
     * Height of one cell in dp; the pager's height is derived from it.
     */
    private static final int CELL_DP = 40;

    public interface EmoticonCallback {
        void onEmoticonClick(Emoticon emoticon);

        void onBackspace();
    }

    private EmoticonCallback callback;

    public EmoticonLayout(Context context) {
        this(context, null);
    }

    public EmoticonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        build(context);
    }

    public void setCallback(EmoticonCallback callback) {
        this.callback = callback;
    }

    private int dp(int value) {
        // Converts dp to pixels, rounding to nearest: 40 dp at density 2.75 is 110, plus 0.5,
        // truncated to 110.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void build(Context context) {
        List<Emoticon> emoticons = EmoticonLoader.loadEmoticons(context, "");
        // Ceiling division with at least one page: 45 emoticons give (45 + 19) / 20 = 3 pages,
        // holding 20, 20 and 5. With none there is still one page, showing only the delete key.
        int pageCount = Math.max(1, (emoticons.size() + PER_PAGE - 1) / PER_PAGE);
        GridView[] pages = new GridView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            int from = i * PER_PAGE;
            int to = Math.min(from + PER_PAGE, emoticons.size());
            // The min guards the case of no emoticons; the subList is copied so each page keeps
            // its own list.
            final List<Emoticon> items = new ArrayList<>(emoticons.subList(Math.min(from, to), to));
            GridView grid = new GridView(context);
            grid.setNumColumns(COLUMNS);
            grid.setSelector(new ColorDrawable(0));
            grid.setVerticalScrollBarEnabled(false);
            grid.setGravity(Gravity.CENTER);
            grid.setAdapter(new PageAdapter(items));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (callback == null) {
                        return;
                    }
                    // The delete key sits in the last cell whatever the page's emoticon count.
                    // Empty cells between the emoticons and it do nothing.
                    if (position == PER_PAGE) {
                        callback.onBackspace();
                    } else if (position < items.size()) {
                        callback.onEmoticonClick(items.get(position));
                    }
                }
            });
            pages[i] = grid;
        }
        ViewPager viewPager = new ViewPager(context);
        viewPager.setAdapter(new GridPagerAdapter(pages));
        // Three rows of 40 dp plus 10 dp spare, that is 130 dp.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, dp(CELL_DP * ROWS + 10)));

        CirclePageIndicator indicator = new CirclePageIndicator(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dp(16));
        addView(indicator, params);
        indicator.setViewPager(viewPager);
        // INVISIBLE rather than GONE keeps the 16 dp strip, so the panel's height does not depend
        // on the page count.
        indicator.setVisibility(pageCount > 1 ? VISIBLE : INVISIBLE);
    }

    /**
     * The cells of one page: its emoticons, empty cells, and the delete key in the last cell.
     */
    private class PageAdapter extends BaseAdapter {
        private final List<Emoticon> items;

        PageAdapter(List<Emoticon> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // Every page reports all 21 cells, even a last page with fewer emoticons, so the
            // delete key always lands in the same place.
            return PER_PAGE + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid passes one. Layout, scale and padding are set
            // again each time, since a recycled cell may have shown the delete key or an emoticon.
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp(CELL_DP)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int padding = dp(8);
            imageView.setPadding(padding, padding, padding, padding);
            if (position == PER_PAGE) {
                imageView.setImageResource(android.R.drawable.ic_input_delete);
            } else if (position < items.size()) {
                // The bitmap is loaded from the emoticon's path each time the cell is bound.
                Bitmap bitmap = EmoticonLoader.loadBitmap(getContext(), items.get(position).getPath());
                imageView.setImageBitmap(bitmap);
            } else {
                // Clears any image a recycled cell may still hold.
                imageView.setImageDrawable(null);
            }
            return imageView;
        }
    }
}
