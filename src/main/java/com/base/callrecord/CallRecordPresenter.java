/*
 * Keeps the call record list and its paging state for the call record screen. listProtocol is the
 * request sent to the chat controller, and after each successful response it is replaced by that
 * response, so the next loadMore continues where the last page ended. records collects the pages
 * and is cleared when a first-page load is answered. The view gets requestDataFinish on every
 * response and setEmptyState after each success, and it also handles row and avatar taps.
 */
package com.base.callrecord;

import com.app.controller.AppServices;
import com.app.controller.ChatController;
import com.app.controller.FlashController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.bean.CallRecord;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;

import java.util.ArrayList;
import java.util.List;

public class CallRecordPresenter extends CorePresenter {
    private CallRecordView view;
    private ChatController callController;
    private FlashController flashController;
    private List<CallRecord> records;
    private CallRecordListP listProtocol;

    public CallRecordPresenter(CallRecordView view) {
        this.view = view;
        listProtocol = new CallRecordListP();
        records = new ArrayList<>();
        callController = AppServices.getChatService();
        flashController = AppServices.getFlashService();
    }

    public void loadFirstPage() {
        // Null dialogs mark a reset; the callback clears records when it finds this on the stored
        // protocol.
        listProtocol.setDialogs(null);
        callController.loadCallRecords(listProtocol, dialogCallback);
    }

    public void loadMore() {
        // On the last page no request is sent, but the view still ends its loading spinner.
        if (listProtocol.isLastPaged()) {
            view.requestDataFinish();
        } else {
            callController.loadCallRecords(listProtocol, dialogCallback);
        }
    }

    public void startCall(String userId, String type) {
        AppServices.getControllerRegistry().startCall(userId, "", type);
    }

    public void requestCall(int position) {
        view.requestCallAt(position);
    }

    private RequestDataCallback<CallRecordListP> dialogCallback = new RequestDataCallback() {
        @Override
        public void dataCallback(Object object) {
            handleCallRecords((CallRecordListP) object);
        }

        public void handleCallRecords(CallRecordListP listProtocol) {
            // Called first so the spinners stop even when the response is rejected or carries an
            // error.
            view.requestDataFinish();
            if (checkCallbackData(listProtocol, true)) {
                if (listProtocol.getError() == 0) {
                    // Example: after loadFirstPage the stored protocol has no dialogs, so 20 old
                    // rows are cleared before the new page is added. On later pages the stored
                    // protocol holds the previous page, and records are appended.
                    if (CallRecordPresenter.this.listProtocol.getDialogs() == null) {
                        records.clear();
                    }
                    CallRecordPresenter.this.listProtocol = listProtocol;
                    if (listProtocol.getDialogs() != null) {
                        records.addAll(listProtocol.getDialogs());
                    }
                    view.setEmptyState(records.isEmpty());
                } else {
                    view.showToast(listProtocol.getError_reason());
                }
            }
        }
    };

    public User getCurrentUser() {
        return AppServices.getUserController().getCurrentUser();
    }

    public void openUserDetail(int position) {
        view.openUserDetail(position);
    }

    public List<CallRecord> getRecords() {
        return records;
    }

    public CallRecord getRecord(int position) {
        // Out-of-range positions return null instead of throwing, and each caller in this package
        // checks for null.
        if (position < 0 || position >= records.size()) {
            return null;
        }
        return records.get(position);
    }

    @Override
    public BaseView getView() {
        return view;
    }

}
