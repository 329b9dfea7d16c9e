/*
 * Callbacks the presenter uses to show the empty state and to send row and avatar taps back to the
 * screen.
 */
package com.base.missedcall;

public interface MissedCallListView extends MissedCallView {
    void showEmptyState(boolean isEmpty);

    void callUser(int position);

    void openProfile(int position);
}
