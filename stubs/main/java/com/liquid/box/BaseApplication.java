// Stand-in for the maker's app framework application (com.liquid.box.BaseApplication).
package com.liquid.box;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context getHostContext() {
        return context;
    }
}
