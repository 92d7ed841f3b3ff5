/*
 * Runs the settings screen. It has two on/off switches, for background music and for sound, stored
 * as booleans in the "file_user_data" preferences. Four rows open web pages in the web view
 * activity, passing a "from" tag, a title and a black-title flag as intent extras. One row opens
 * the about screen, and one handles logout. `onCreate` sets the layout before wiring the listeners
 * and switches, since both look views up by id. Most handlers pass through
 * `ClickThrottle.isFastClick` so rapid repeat taps are dropped.
 */
package com.evmetix.legend.main.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.liquid.box.base.AppBoxBaseActivity;
import com.liquid.box.x5Webview.X5WebViewActivity;
import com.evmetix.legend.R;
import com.gyf.immersionbar.ImmersionBar;

import app.town.core.AccountManager;
import app.town.core.AppConfig;
import app.town.core.AppKeys;
import app.town.core.ClickThrottle;
import app.town.core.DialogHelper;
import app.town.core.SpUtils;

public class SettingsActivity extends AppBoxBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the init calls, because they call `findViewById` on this layout.
        setContentView(R.layout.activity_settings);
        initClickListeners();
        initMusicSwitches();
    }

    /**
     * Each switch reads its stored flag with a default of true. On a fresh install, with nothing
     * written yet, both switches show as open.
     */
    private void initMusicSwitches() {
        TextView musicBgView = findViewById(R.id.tv_music_bg);
        musicBgView.setBackgroundResource(SpUtils.getBoolean("file_user_data", "key_music_bg_status", true) ? R.drawable.music_open : R.drawable.music_close);
        musicBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads the stored value again instead of keeping a local copy, so the
                // preference stays the single source of truth. A stored true flips to the closed
                // drawable and writes false, and a stored false does the reverse.
                if (SpUtils.getBoolean("file_user_data", "key_music_bg_status", true)) {
                    musicBgView.setBackgroundResource(R.drawable.music_close);
                    SpUtils.putBoolean("file_user_data", "key_music_bg_status", false);
                } else {
                    musicBgView.setBackgroundResource(R.drawable.music_open);
                    SpUtils.putBoolean("file_user_data", "key_music_bg_status", true);
                }
            }
        });
        // Same toggle pattern as above, on a separate key, so the sound and music switches change
        // independently.
        TextView soundView = findViewById(R.id.tv_music_sound);
        soundView.setBackgroundResource(SpUtils.getBoolean("file_user_data", "key_sound_bg_status", true) ? R.drawable.music_open : R.drawable.music_close);
        soundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUtils.getBoolean("file_user_data", "key_sound_bg_status", true)) {
                    soundView.setBackgroundResource(R.drawable.music_close);
                    SpUtils.putBoolean("file_user_data", "key_sound_bg_status", false);
                } else {
                    soundView.setBackgroundResource(R.drawable.music_open);
                    SpUtils.putBoolean("file_user_data", "key_sound_bg_status", true);
                }
            }
        });
    }

    private void initClickListeners() {
        findViewById(R.id.btn_personal_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //用户协议
        findViewById(R.id.item_customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickThrottle drops quick repeat taps so one tap does not open the page twice.
                if (!ClickThrottle.isFastClick()) {
                    String url = AppKeys.getUserAgreementUrl();
                    // The callback receives the launch intent before it starts, which lets each
                    // row add its own extras. Here the title is "用户协议" and the "from" tag is
                    // "p_user".
                    X5WebViewActivity.startWebViewActivity(SettingsActivity.this, url, new X5WebViewActivity.IntentCallback() {
                        @Override
                        public void onIntent(Intent intent) {
                            intent.putExtra("from", "p_user");
                            intent.putExtra("title", "用户协议");
                            intent.putExtra("key_title_color_black", true);
                        }
                    });
                }
            }
        });
        //隐私政策
        findViewById(R.id.item_customer_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    String url = AppKeys.getPrivacyUrl();
                    // Same launch as the agreement row, but with the privacy URL and the "隐私政策"
                    // title.
                    X5WebViewActivity.startWebViewActivity(SettingsActivity.this, url, new X5WebViewActivity.IntentCallback() {
                        @Override
                        public void onIntent(Intent intent) {
                            intent.putExtra("from", "p_user");
                            intent.putExtra("title", "隐私政策");
                            intent.putExtra("key_title_color_black", true);
                        }
                    });
                }
            }
        });
        //常见问题
        findViewById(R.id.btn_personal_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other web rows, this handler does not check `ClickThrottle`. It opens
                // `AppConfig.userHelpUrl` with the "常见问题" title.
                X5WebViewActivity.startWebViewActivity(SettingsActivity.this,
                        AppConfig.userHelpUrl, new X5WebViewActivity.IntentCallback() {
                    @Override
                    public void onIntent(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "常见问题");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }
        });
        //注销账户
        findViewById(R.id.item_unregister_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    String url = AppKeys.getCancelUrl();
                    // Opens the account cancellation page from `AppKeys.getCancelUrl` with the
                    // "账号注销" title, after the throttle check.
                    X5WebViewActivity.startWebViewActivity(SettingsActivity.this, url, new X5WebViewActivity.IntentCallback() {
                        @Override
                        public void onIntent(Intent intent) {
                            intent.putExtra("from", "p_user");
                            intent.putExtra("title", "账号注销");
                            intent.putExtra("key_title_color_black", true);
                        }
                    });
                }
            }
        });
        //关于软件
        findViewById(R.id.item_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    // Starts the about screen on top of this one and leaves settings open
                    // underneath.
                    startActivity(new Intent(SettingsActivity.this, AboutUsActivity.class));
                }
            }
        });
        //退出
        findViewById(R.id.lay_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    // A tourist account gets the login dialog and returns early, so the settings
                    // screen stays open. Any other account is logged out with `logout(true)`.
                    if (AccountManager.getInstance().isTourist()) {//游客模式
                        DialogHelper.showLoginDialog(SettingsActivity.this);
                        return;
                    } else {
                        AccountManager.getInstance().logout(true);
                    }
                    // Reached only after a logout, so the screen closes once the session has
                    // ended.
                    finish();
                }
            }
        });
    }

    @Override
    public void initImmersionBar() {
        // Uses a different colour resource from the about screen, with the same dark-font and
        // fit-system-window setup.
        ImmersionBar.with(this).statusBarColor(R.color.withdraw_title_bg).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }


    @Override
    public void onDestroy() {
        // Only delegates to the base class. There is no screen-specific cleanup.
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "p_personal_settings";
    }
}
