/*
 * Loads one user's dynamics page by page into the list held by DynamicListPresenter, always
 * through loadDynamicList with this class's own userId and callback. Because setUserId and
 * getUserId are overridden, inherited calls such as loadDynamics and isSelf read this class's
 * field. refresh nulls the request's feeds so the next response replaces the list, while loadMore
 * sends back the last response to append the following page.
 */
package com.base.dynamic.presenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.GeneralResultP;
import com.base.dynamic.DynamicListView;

public class UserDynamicPresenter extends DynamicListPresenter {

    /**
     * Hides the parent's field, which is why setUserId and getUserId are overridden too.
     */
    private String userId;

    /**
     * This callback is separate from the parent's private one, and refresh and loadMore here pass
     * this one.
     */
    private RequestDataCallback<DynamicListP> listCallback = new RequestDataCallback<DynamicListP>(false, true) {
        @Override
        public void dataCallback(DynamicListP object) {
            handleListResult(object);
        }

        public void handleListResult(DynamicListP result) {
            // Ending the loading state before any check means the view stops waiting even when the
            // response is rejected or carries an error.
            view.requestDataFinish();
            if (checkCallbackData(result, true)) {
                if (result.getError() == 0) {
                    // A first page replaces the list, also when two refreshes (create and resume) overlap.
                    if (listRequest.getFeeds() == null || result.getCurrent_page() == 1) {
                        dynamics.clear();
                    }
                    // The response becomes the next request, so loadMore sends its paging state;
                    // when its feeds are null, the next response also clears the list.
                    listRequest = result;
                    if (result.getFeeds() != null) {
                        dynamics.addAll(result.getFeeds());
                    }
                    view.setEmptyVisible(dynamics.isEmpty());
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        }
    };

    public UserDynamicPresenter(DynamicListView view) {
        super(view);
    }

    @Override
    public void refresh() {
        listRequest.setFeeds(null);
        // A null or empty userId is still sent, because this class has no cached branch.
        listRequest.setUserId(userId);
        dynamicController.loadDynamicList(listRequest, listCallback);
    }

    @Override
    public void loadMore() {
        // On the last page no request is sent, and requestDataFinish alone ends the loading state.
        if (listRequest.isLastPaged()) {
            view.requestDataFinish();
        } else {
            listRequest.setUserId(userId);
            dynamicController.loadDynamicList(listRequest, listCallback);
        }
    }

    @Override
    public void refreshItem(int position) {
        view.confirmDelete(position);
    }

    @Override
    public void deleteDynamic(String hash) {
        // The request is sent for any hash, and on error_code 0 removeCurrentItem leaves choosing
        // the row to the view.
        dynamicController.requestSubscribe(hash, new RequestDataCallback() {
            @Override
            public void dataCallback(Object object) {
                handleResult((GeneralResultP) object);
            }

            public void handleResult(GeneralResultP result) {
                if (checkCallbackData(result, true)) {
                    if (result.getError_code() == 0) {
                        view.showToast(result.getError_reason());
                        view.removeCurrentItem();
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }
}
