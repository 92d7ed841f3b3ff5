/*
 * Robolectric tests of sign-in at startup: a tourist sign-in when no account is stored, automatic
 * sign-in with a stored yid, falling back to a tourist when that is refused, and still opening
 * home when the server cannot be reached. storeAccount writes the yid that makes startup choose
 * automatic sign-in.
 */
package com.evmetix.legend.jobs;

import android.app.Activity;
import android.content.Intent;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.LauncherActivity;
import com.evmetix.legend.R;
import com.evmetix.legend.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.town.core.AccountManager;
import app.town.core.AppConfig;
import app.town.core.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    private static void storeAccount() {
        SpUtils.putString("file_user_account_data", "key_user_account_yid", "yid_1001");
    }

    @Test
    public void touristSignsInLoadsConfigAndShowsUserInfo() {
        MainActivity main = startHome();
        // With no stored yid, only the tourist sign-in is posted.
        assertNotNull(server.posted("login/tourists_submit"));
        assertNull(server.posted("login/auto_submit"));
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertNotNull(server.posted("behaviors/config"));
        assertNotNull(AppConfig.getLevelInfo(0));
        assertEquals("50", text(main, R.id.tv_diamond));
        assertEquals("12.50元", text(main, R.id.tv_cash));
        // The stub's double_ttl of 600 s gives a countdown starting at 00:09: once it ticks.
        assertTrue(idleUntil(() -> text(main, R.id.tv_doubled_time).startsWith("00:09:")));
    }

    @Test
    public void storedAccountSignsInWithoutTourist() {
        storeAccount();
        startHome();
        assertNotNull(server.posted("login/auto_submit"));
        assertNull(server.posted("login/tourists_submit"));
        assertEquals("1001", AccountManager.getInstance().getUserId());
    }

    @Test
    public void refusedAccountFallsBackToTourist() {
        storeAccount();
        // A code of 0 refuses the stored account, so startup signs in as a tourist and stores the
        // new yid over the old one.
        server.answer("login/auto_submit", "{\"code\":0,\"message\":\"expired\",\"data\":{}}");
        startHome();
        assertNotNull(server.posted("login/tourists_submit"));
        assertEquals("yid_2001", SpUtils.getString("file_user_account_data", "key_user_account_yid", null));
    }

    @Test
    public void unreachableServerStillOpensHome() {
        storeAccount();
        // With the server stopped, the launcher must still move on to MainActivity and finish
        // itself.
        server.stop();
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // One-element array so the lambda can keep the intent it found; a plain local could not be
        // assigned from the lambda.
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
