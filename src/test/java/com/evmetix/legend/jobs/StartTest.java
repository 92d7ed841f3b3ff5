package com.evmetix.legend.jobs;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.R;
import com.evmetix.legend.main.MainActivity;

import org.junit.Test;

import app.town.core.AccountManager;
import app.town.core.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void touristSignsInLoadsConfigAndShowsUserInfo() {
        MainActivity main = startHome();
        assertNotNull(server.posted("login/tourists_submit"));
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertNotNull(AppConfig.getLevelInfo(0));
        assertEquals("50", text(main, R.id.tv_diamond));
    }
}
