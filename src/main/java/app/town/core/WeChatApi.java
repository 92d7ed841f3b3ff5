/*
 * Creates the WeChat open SDK API for the app ID in AppKeys and registers the app immediately, so
 * getApi hands callers an already registered IWXAPI.
 */
package app.town.core;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatApi {

    private final IWXAPI api;

    public WeChatApi(Context context) {
        api = WXAPIFactory.createWXAPI(context, AppKeys.WECHAT_APP_ID, true);
        api.registerApp(AppKeys.WECHAT_APP_ID);
    }

    public IWXAPI getApi() {
        return api;
    }
}
