// Stand-in for the maker's app framework base activity (com.liquid.box.base.AppBoxBaseActivity).
package com.liquid.box.base;

import android.app.Activity;
import android.os.Bundle;

public abstract class AppBoxBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersionBar();
    }

    public abstract String getPageName();

    public abstract void initImmersionBar();
}
