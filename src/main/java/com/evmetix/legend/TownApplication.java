/*
 * Registers ActivityTracker right after the base application starts, so it sees the lifecycle of
 * every activity from then on.
 */
package com.evmetix.legend;

import com.liquid.box.BaseApplication;

import app.town.core.ActivityTracker;

public class TownApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
    }
}
