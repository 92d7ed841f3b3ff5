// Stand-in for the maker's app framework base activity (com.liquid.box.base.AppBoxBaseActivity): reports page entry and leave.
package com.liquid.box.base;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;

import app.town.core.BoxTrackReporter;

public abstract class AppBoxBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BoxTrackReporter.reportEntryPage(getPageName(), new HashMap<String, String>());
    }

    @Override
    protected void onPause() {
        super.onPause();
        BoxTrackReporter.reportLeavePage(getPageName(), new HashMap<String, String>());
    }

    public abstract String getPageName();

    public abstract void initImmersionBar();
}
