/*
 * Shows a simple about screen. It puts the version name and channel from `GlobalConfig` into
 * formatted string resources, sets a descriptive text, and closes when the back button is tapped.
 * The status bar is styled in `initImmersionBar`.
 */
package com.evmetix.legend.main.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.appbox.baseutils.GlobalConfig;
import com.liquid.box.base.AppBoxBaseActivity;
import com.evmetix.legend.R;
import com.gyf.immersionbar.ImmersionBar;

public class AboutUsActivity extends AppBoxBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);
        findViewById(R.id.btn_personal_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the version lookup is wrapped in a try. If it throws, the version text keeps its
        // layout value while the rest of the screen still fills in. The channel lookup below is
        // not wrapped.
        try {
            ((TextView) findViewById(R.id.tv_app_version)).setText(String.format(getString(R.string.setting_versionname)
                    , GlobalConfig.getInstance().getVersionName()));
        } catch (Exception e) {
        }
        ((TextView) findViewById(R.id.setting_channel)).setText(String.format(getString(R.string.setting_channel)
                , GlobalConfig.getInstance().getChannel()));

        ((TextView) findViewById(R.id.abount_app_2)).setText(getResources().getString(R.string.abount_app_2));
    }

    @Override
    public void initImmersionBar() {
        // Sets the status bar colour and dark icons, and with `fitsSystemWindows` the content is
        // laid out below the status bar.
        ImmersionBar.with(this).statusBarColor(R.color.setting_title_bg).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }

    @Override
    public String getPageName() {
        return "p_about_us";
    }
}
