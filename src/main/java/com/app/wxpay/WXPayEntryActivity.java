/*
 * Receives WeChat's payment callback. On creation it builds an API object using the app id that
 * WxPayManager stored as temporary data before sending, then lets the SDK parse the launching
 * intent. Each request or response goes to the WxPayManager singleton, and the activity closes
 * after a response.
 */
package com.app.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.controller.BaseServices;
import com.example.wxpay.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回呼Activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        api = WXAPIFactory.createWXAPI(WXPayEntryActivity.this, (String) BaseServices.getAppController().getTempData("wxpay_appid", true));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new result.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        WxPayManager.getInstance().onReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        WxPayManager.getInstance().onResp(resp);
        finish();
    }
}
