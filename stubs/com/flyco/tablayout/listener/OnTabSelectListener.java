// Stand-in for the FlycoTabLayout library: only the members this app calls.
package com.flyco.tablayout.listener;

/** Told when a tab of a SlidingTabLayout is tapped. */
public interface OnTabSelectListener {
    /** A tab other than the current one was tapped and is now selected. */
    void onTabSelect(int position);

    /** The already selected tab was tapped again. */
    void onTabReselect(int position);
}
