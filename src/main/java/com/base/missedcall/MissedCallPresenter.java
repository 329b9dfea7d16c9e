/*
 * Holds the missed-call records and the paging object for the list. refresh and loadMore both pass
 * recordPage and one shared callback to the chat controller's deleteCallRecords. handleRecords
 * then adds the returned page to records and tells the view whether the list is empty. The adapter
 * reads records directly, so every change is followed by showEmptyState, which redraws the list.
 */
package com.base.missedcall;

import com.app.controller.AppServices;
import com.app.controller.ChatController;
import com.app.controller.FlashController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.bean.CallRecord;
import com.app.presenter.CorePresenter;

import java.util.ArrayList;
import java.util.List;

public class MissedCallPresenter extends CorePresenter {

    private ChatController callController;
    private FlashController userController;
    private MissedCallListView view;
    /**
     * The last page received. Its dialogs set to null marks a pending refresh.
     */
    private CallRecordListP recordPage;
    private List<CallRecord> records;

    public MissedCallPresenter(MissedCallListView view) {
        this.view = view;
        this.recordPage = new CallRecordListP();
        this.records = new ArrayList<>();
        this.callController = AppServices.getChatService();
        this.userController = AppServices.getFlashService();
    }

    private RequestDataCallback<CallRecordListP> recordCallback = new RequestDataCallback(false, true) {

        @Override
        public void dataCallback(Object object) {
            handleRecords((CallRecordListP) object);
        }

        /**
         * 获取通话记录列表回调
         */
        public void handleRecords(CallRecordListP callRecordListP) {
            // Stops the spinners before any checks, so they also stop when the response is
            // rejected.
            view.requestDataFinish();
            if (checkCallbackData(callRecordListP, true)) {
                if (callRecordListP.getError() == 0) {
                    // refresh nulls the old page's dialogs, so null here means the list is
                    // replaced. Otherwise the new page is appended, as for load-more.
                    if (recordPage.getDialogs() == null) {
                        records.clear();
                    }
                    // The response becomes the paging state for the next request.
                    recordPage = callRecordListP;
                    if (callRecordListP.getDialogs() != null) {
                        records.addAll(callRecordListP.getDialogs());
                    }
                    view.showEmptyState(records.isEmpty());
                } else {
                    view.showToast(callRecordListP.getError_reason());
                }
            }
        }
    };


    public void refresh() {
        // Clearing dialogs tells handleRecords to drop the old records when the reply arrives.
        recordPage.setDialogs(null);
        callController.deleteCallRecords(recordPage, recordCallback);
    }

    public void loadMore() {
        // On the last page no request is sent, so requestDataFinish is called here to stop the
        // load-more spinner.
        if (recordPage.isLastPaged()) {
            view.showToast(com.torvedor.meet.R.string.last_page);
            view.requestDataFinish();
        } else {
            callController.deleteCallRecords(recordPage, recordCallback);
        }
    }

    public void startCall(String userId, String callType) {
        AppServices.getControllerRegistry().startCall(userId, "", callType);
    }

    public void openProfile(int position) {
        view.openProfile(position);
    }

    public void callUser(int position) {
        // Forwarded to the view, which handles the permission request and the call.
        view.callUser(position);
    }

    public List<CallRecord> getRecords() {
        return records;
    }

    public CallRecord getRecord(int position) {
        // Throws IndexOutOfBoundsException if position is outside the records list.
        return records.get(position);
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
