/*
 * Checks the home screen's back key and its change button. The first back press only shows a
 * toast. A second press after a pause counts as a first press again and shows another toast. A
 * press right after that sends an ACTION_MAIN intent with the home category, and MainActivity is
 * not finished. The change button only shows a coming-soon toast.
 */
package com.evmetix.legend.jobs;

import android.content.Intent;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.R;
import com.evmetix.legend.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeKeysTest extends AppTestBase {

    @Test
    public void backTwiceAsksForTheHomeScreen() throws Exception {
        MainActivity main = startHome();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Sleeping lets the first press expire, so the next press counts as a first press again.
        Thread.sleep(1600);
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onBackPressed();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The activity is moved to the background rather than finished.
        assertFalse(main.isFinishing());
    }

    @Test
    public void changeIsComingSoon() {
        MainActivity main = startHome();
        tap(main.findViewById(R.id.rl_change));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
