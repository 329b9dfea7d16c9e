/*
 * Serves a fixed array of prepared GridViews as ViewPager pages. Each page is attached to the
 * pager on demand and detached when the pager discards it, and refresh asks every page's adapter
 * to redraw.
 */
package com.braletia.chatinput.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages of a ViewPager, one grid per page.
 */
public class GridPagerAdapter extends PagerAdapter {

    private final GridView[] pages;

    public GridPagerAdapter(GridView[] pages) {
        // A null array is treated as no pages.
        this.pages = pages == null ? new GridView[0] : pages;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView page = pages[position];
        // A View can have only one parent, so a page still attached elsewhere is detached first;
        // addView would otherwise throw.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Redraws the items of every page, e.g. after the selection changed.
     */
    public void refresh() {
        for (GridView page : pages) {
            ListAdapter adapter = page.getAdapter();
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        }
    }
}
