/*
 * Loads the behaviors config from GameServer into AppConfig's static fields and checks the parsing
 * and the index bounds on the level and page-base lists. It also checks that a load always ends in
 * its callback, whether the reply is refused, unreadable or never arrives.
 */
package app.town.core;

import com.evmetix.legend.AppTestBase;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AppConfigTest extends AppTestBase {

    @After
    public void defaults() {
        // AppConfig's flags are static and outlive the test, so they are set back to 0 for the
        // next one.
        AppConfig.encrypted = 0;
        AppConfig.offTime = 0;
        AppConfig.noviceGuide = 0;
        AppConfig.reviewing = 0;
    }

    @Test
    public void parsesFlagsUrlsLevelsAndPageBases() {
        server.answer("behaviors/config", "{\"code\":1,\"data\":{\"encrypted\":1,\"off_time\":120,\"novice_guide\":1,\"reviewing\":1,"
                + "\"user_help_url\":\"h\",\"invite_rule_url\":\"r\",\"level_list\":[{\"name\":\"村民\"},{\"name\":\"村长\",\"add_gold\":1000}],"
                + "\"page_base_add\":[{\"base_add\":1},{\"base_add\":3,\"base_add_unit\":2}]}}");
        load();
        assertEquals(1, AppConfig.encrypted);
        assertEquals(120, AppConfig.offTime);
        assertEquals(1, AppConfig.noviceGuide);
        assertEquals(1, AppConfig.reviewing);
        assertEquals("h", AppConfig.userHelpUrl);
        assertEquals("r", AppConfig.inviteRuleUrl);
        assertEquals("村长", AppConfig.getLevelInfo(1).getName());
        // Index 2 is past the two-entry level_list and -1 is below it; both give null instead of
        // throwing.
        assertNull(AppConfig.getLevelInfo(2));
        assertNull(AppConfig.getLevelInfo(-1));
        // Entry 1 is {"base_add":3,"base_add_unit":2}; getBase_add_unit returns a boxed Integer,
        // hence intValue.
        assertEquals(2, AppConfig.getPageBaseAdd(1).getBase_add_unit().intValue());
    }

    @Test
    public void startGoesOnWhenConfigIsRefusedUnreadableOrUnreachable() {
        // The first load takes the server's default config, so the refused reply below has
        // something to leave in place.
        load();
        server.answer("behaviors/config", "{\"code\":0,\"data\":{\"off_time\":99,\"level_list\":[]}}");
        load();
        // The refused reply's off_time 99 and empty level_list were not applied: offTime is still
        // 0 and level 1 is still there.
        assertEquals(0, AppConfig.offTime);
        assertEquals("村长", AppConfig.getLevelInfo(1).getName());
        server.answer("behaviors/config", "<html>");
        load();
        // Once the server is stopped the request cannot connect, yet load still requires its
        // callback to run.
        server.stop();
        load();
    }

    /** Loads the config and fails unless its callback runs. */
    private static void load() {
        // A one-element array lets the lambda set a flag that it could not reassign as a local.
        boolean[] done = new boolean[1];
        AppConfig.loadBehaviorsConfig(() -> done[0] = true);
        assertTrue(idleUntil(() -> done[0]));
    }
}
