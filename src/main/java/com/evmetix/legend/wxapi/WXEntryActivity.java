/*
 * Receives the WeChat SDK's callback intent, passes it to the SDK so that it dispatches to this
 * handler, and finishes straight away. A successful authorization code goes to AccountManager: it
 * is bound to the current tourist account, or used for a WeChat login otherwise.
 */
package com.evmetix.legend.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.town.core.AccountManager;
import app.town.core.WeChatApi;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new WeChatApi(this).getApi().handleIntent(getIntent(), this);
        // Finishing straight after handing over the intent means the activity never shows a screen
        // of its own.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types, and authorizations that failed or were cancelled, are ignored
        // here.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            if (AccountManager.getInstance().isTourist()) {
                AccountManager.getInstance().bindWeChatForTourist(code);
            } else {
                AccountManager.getInstance().loginWithWeChat(code);
            }
        }
    }
}
