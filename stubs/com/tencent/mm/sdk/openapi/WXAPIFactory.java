// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): WeChat is never installed here, so nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NoWeChatApi();
    }

    /**
     * WeChat is not on this device: every request fails. A pay request is answered, on the main
     * looper, with ERR_SENT_FAILED to the handler last given to handleIntent, so the order stays
     * unpaid.
     */
    private static class NoWeChatApi implements IWXAPI {
        private IWXAPIEventHandler handler;

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        /** Remembers the handler; an intent never carries an answer from WeChat here. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            this.handler = handler;
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0;
        }

        @Override
        public boolean sendReq(final BaseReq req) {
            final IWXAPIEventHandler target = handler;
            if (!(req instanceof PayReq) || target == null) {
                return false;
            }
            final PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
            resp.errStr = "WeChat is not installed";
            resp.transaction = req.transaction;
            resp.openId = req.openId;
            resp.prepayId = ((PayReq) req).prepayId;
            // Sent straight to the stored handler; the WeChat SDK instead answers through the
            // app's WXPayEntryActivity and handleIntent.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onResp(resp);
                }
            });
            return true;
        }
    }
}
