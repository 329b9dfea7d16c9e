/*
 * Backs a tabbed ViewPager with fragments and titles that are added in pairs. It also records the
 * FragmentManager tag of each fragment it instantiates, keyed by the fragment class's simple name.
 */
package com.torvedor.meet.recharge;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    /**
     * Runs parallel to fragments: addFragment appends to both, so each title shares its fragment's
     * index.
     */
    private final List<String> titles = new ArrayList<>();

    /**
     * A later fragment of the same class overwrites the earlier entry.
     */
    private Map<String, String> fragmentTags = new HashMap<>();

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (this.fragments == null || this.fragments.size() == 0) {
            return null;
        }
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment the FragmentManager already holds instead of a new one from
        // getItem.
        Fragment f = (Fragment) super.instantiateItem(container, position);

        String fragmentName = f.getClass().getSimpleName();
        long itemId = getItemId(position);
        String tag = makeFragmentTag(container.getId(), itemId);
        fragmentTags.put(fragmentName, tag);

        return f;
    }

    private static String makeFragmentTag(int viewId, long id) {
        // Builds the tag format that FragmentPagerAdapter uses: container id 7 with item id 2
        // gives "android:switcher:7:2".
        return "android:switcher:" + viewId + ":" + id;
    }

    public List<String> getTitles() {
        // Returns the live list rather than a copy, so changes made through it affect
        // getPageTitle.
        return titles;
    }

    public void clearFragments() {
        this.fragments.clear();
        this.titles.clear();
    }
}
