/*
 * Robolectric tests that follow the home screen's avatar into a profile dialog and then into the
 * settings screen, checking the web pages, the about page, the sound switches and logout it
 * offers. openSettings is the shared start: it edits the balance fields of the management stub,
 * starts home, waits for account info, checks the profile dialog's texts and builds
 * SettingsActivity from the intent started by the dialog's settings row. The private tap overload
 * clicks a view and returns the intent the activity started, so targets are checked without
 * launching them. A stub answer set before openSettings, as in the tourist test, is already in
 * place when home starts and loads its data.
 */
package com.evmetix.legend.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.R;
import com.evmetix.legend.main.MainActivity;
import com.evmetix.legend.main.setting.AboutUsActivity;
import com.evmetix.legend.main.setting.SettingsActivity;
import com.liquid.box.x5Webview.X5WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.town.core.AccountManager;
import app.town.core.ClickThrottle;
import app.town.core.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyInfoSettingsTest extends AppTestBase {

    private Activity openSettings() throws Exception {
        // The stub is read from a path relative to the working directory, and the replacement
        // needs an exact text match; if the text differs, replace changes nothing and the
        // total-gold check below fails.
        String manage = new String(Files.readAllBytes(Paths.get("stubs/server/data/manage/management.json")), "UTF-8");
        // Balance 7.5 with unit 2 is expected to be shown as "7.5亿" in the profile dialog.
        server.answer("manage/management", manage.replace("\"total_coin_balance\":995,\"total_coin_unit\":0", "\"total_coin_balance\":7.5,\"total_coin_unit\":2"));
        MainActivity main = startHome();
        // The dialog's name, ID and count fields are checked right after the tap, so the account
        // info must be loaded first.
        idleUntil(() -> AccountManager.getInstance().infoLoaded);
        tap(main.findViewById(R.id.avatar));
        Dialog info = ShadowDialog.getLatestDialog();
        View root = info.getWindow().getDecorView();
        assertEquals("王二贵", text(root, R.id.tv_name));
        assertEquals("ID:1001", text(root, R.id.tv_id));
        assertEquals("村民", text(root, R.id.tv_level));
        assertEquals("2次", text(root, R.id.tv_challenge_count));
        assertEquals("4次", text(root, R.id.tv_ad_count));
        assertEquals("7.5亿", text(root, R.id.tv_total_gold));
        // The settings row is expected to close the dialog and start SettingsActivity from the
        // home activity.
        info.findViewById(R.id.lay_setting).performClick();
        assertFalse(info.isShowing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent keeps any extras the app put on it.
        return Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
    }

    /**
     * getNextStartedActivity takes the queued intent off the shadow, so each call returns only
     * what was started since the last one, or null when the tap started nothing.
     */
    private static Intent tap(Activity activity, int id) {
        tap(activity.findViewById(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void myInfoLeadsToSettingsPagesAndLogout() throws Exception {
        Activity settings = openSettings();
        // Each title/url pair lines up by index with the view id in ids.
        String[][] pages = {{"用户协议", "http://town.example/agreement.html"}, {"隐私政策", "http://town.example/privacy.html"},
                {"常见问题", "http://town.example/help"}, {"账号注销", "http://town.example/cancel.html"}};
        int[] ids = {R.id.item_customer_service, R.id.item_customer_rules, R.id.btn_personal_kefu, R.id.item_unregister_account};
        for (int i = 0; i < ids.length; i++) {
            Intent page = tap(settings, ids[i]);
            assertEquals(X5WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i][0], page.getStringExtra("title"));
            assertEquals(pages[i][1], page.getStringExtra("url"));
        }

        Activity about = Robolectric.buildActivity(AboutUsActivity.class, tap(settings, R.id.item_about_us)).setup().get();
        // The version text must be "版本号：" followed by a digit; the rest is not checked.
        assertTrue(text(about, R.id.tv_app_version).matches("版本号：\\d.*"));
        assertEquals("渠道：official", text(about, R.id.setting_channel));

        // For a signed-in non-tourist, logout finishes settings, signs out and empties the stored
        // yid; reading it with an empty default means both a removed and an emptied value pass.
        tap(settings, R.id.lay_logout);
        assertTrue(settings.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertEquals("", SpUtils.getString("file_user_account_data", "key_user_account_yid", ""));
    }

    @Test
    public void soundSwitchesPersist() throws Exception {
        Activity settings = openSettings();
        tap(settings, R.id.tv_music_bg);
        // The default passed here is true, so the check passes only if false was written.
        assertFalse(SpUtils.getBoolean("file_user_data", "key_music_bg_status", true));
        tap(settings, R.id.tv_music_sound);
        tap(settings, R.id.tv_music_sound);
        // The default passed here is false, so after two taps the check passes only if true was
        // stored.
        assertTrue(SpUtils.getBoolean("file_user_data", "key_sound_bg_status", false));
        // A new SettingsActivity with no intent must take its switch images from the stored
        // preferences alone.
        Activity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(R.drawable.music_close, shadowOf(again.findViewById(R.id.tv_music_bg).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.music_open, shadowOf(again.findViewById(R.id.tv_music_sound).getBackground()).getCreatedFromResId());
    }

    @Test
    public void touristLogoutAsksToSignIn() throws Exception {
        String info = new String(Files.readAllBytes(Paths.get("stubs/server/data/behaviors/info.json")), "UTF-8");
        // Only the tourist flag of the info stub is changed, before openSettings starts home.
        server.answer("behaviors/info", info.replace("\"is_tourists\":false", "\"is_tourists\":true"));
        Activity settings = openSettings();
        tap(settings, R.id.lay_logout);
        // As a tourist, logout keeps the screen open and the account signed in, and shows the
        // WeChat sign-in dialog instead.
        assertFalse(settings.isFinishing());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ib_wx_login_btn));
    }
}
