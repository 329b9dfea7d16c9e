/*
 * Adds the empty-state callback that the presenter calls after each gift load.
 */
package com.base.mybackpack;

public interface MyBackpackListView extends MyBackpackView {
    void showEmptyState(boolean isEmpty);
}
