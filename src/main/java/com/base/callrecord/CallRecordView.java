/*
 * Callbacks the call record presenter drives: empty state, call requests and user detail.
 */
package com.base.callrecord;

public interface CallRecordView extends CallRecordBaseView {
    void setEmptyState(boolean state);

    void requestCallAt(int position);

    void openUserDetail(int position);
}
