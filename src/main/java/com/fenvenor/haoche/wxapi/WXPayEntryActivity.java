/*
 * Receives WeChat Pay results. onCreate and onNewIntent pass the SDK intent to handleIntent, which
 * calls back onResp. onResp broadcasts the response on EventBus and closes the activity.
 */
package com.fenvenor.haoche.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fenvenor.haoche.entity.Event;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Read once in onCreate when the API object is built, so it must be assigned before this
     * activity starts.
     */
    public static String appId = "";
    private IWXAPI api;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, appId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onResp(BaseResp resp) {
        Log.e("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish BaseResp=" + resp.toString());
        int code = resp.errCode;
        // Posted for every response, successful or not, so subscribers must read errCode from the
        // attached BaseResp.
        EventBus.getDefault().post(new Event<>("wexin_pay_success",resp));
        finish();
    }


}
