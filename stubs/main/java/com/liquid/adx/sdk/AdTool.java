// Stand-in for the maker's ad SDK entry (com.liquid.adx.sdk.AdTool): keeps no ad network, logs the user info.
package com.liquid.adx.sdk;

import android.content.Context;
import android.util.Log;

public class AdTool {

    private static final AdTool adTool = new AdTool();
    private final AdxManager adxManager = new AdxManager();

    public static AdTool getAdTool() {
        return adTool;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }

    public static class AdxManager {

        public void setUserInfo(Context context, String userInfo, String extra) {
            Log.d("AdTool", "setUserInfo " + userInfo);
        }
    }
}
