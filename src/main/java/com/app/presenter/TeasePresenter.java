/*
 * Sends a tease: the keyword and category set beforehand go with a URL through TeaseController.
 * The reply reaches the view either as a sent tease or as a toast with the server's reason. A list
 * of teases is also kept for the view to read by index.
 */
package com.app.presenter;

import com.app.controller.AppServices;
import com.app.controller.TeaseController;
import com.app.iview.PresenterView;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Tease;
import com.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class TeasePresenter extends CorePresenter {
    private PresenterView view;
    private TeaseController teaseController;
    private List<Tease> teases;
    private String category;
    private String keyword;//关键字

    public List<Tease> getTeases() {
        return teases;
    }

    public void setTeases(List<Tease> teases) {
        this.teases = teases;
    }

    public TeasePresenter(PresenterView view) {
        this.view = view;
        teaseController = AppServices.getTeaseService();
        teases = new ArrayList<Tease>();
    }

    /**
     * keyword and category are whatever the setters last stored, null if never set.
     */
    public void sendTease(String url) {
        teaseController.sendTease(keyword, category, url, new RequestDataCallback<Tease>() {

            @Override
            public void dataCallback(Tease obj) {
                onSendResult(obj);
            }

            public void onSendResult(Tease obj) {
                // checkCallbackData has already dealt with null replies, the special codes and
                // errors with an error_url; what passes is success or a plain error with a reason.
                if (checkCallbackData(obj, false)) {
                    if (obj.getError() == 0) {
                        view.onTeaseSent(obj);
                    } else {
                        view.showToast(obj.getError_reason());
                    }
                }
            }
        });
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Tease getTease(int index) {
        return teases.get(index);
    }

    public void showToastById(int id) {
        view.showToast(id);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled through the base class before the list is cleared.
        AppUtil.clearList(teases);
    }

}
