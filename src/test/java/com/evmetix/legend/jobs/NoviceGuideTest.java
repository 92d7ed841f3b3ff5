/*
 * Robolectric test of the novice guide, turned on by setting novice_guide to 1 in the config stub.
 * It reads the guide's dialogue pages, taps highlighted targets on the home list, claims the
 * red-pack award, and follows the guide into WithdrawActivity. guide and tapHighLight both take
 * the guide overlay to be the last child of the activity's android.R.id.content, so they work only
 * while the overlay is shown.
 */
package com.evmetix.legend.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.R;
import com.evmetix.legend.main.MainActivity;
import com.evmetix.legend.main.withdraw.WithdrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoviceGuideTest extends AppTestBase {

    @Test
    public void dialogueFactoryGuideAwardThenWithdrawGuide() throws Exception {
        String config = new String(Files.readAllBytes(Paths.get("stubs/server/data/behaviors/config.json")), "UTF-8");
        server.answer("behaviors/config", config.replace("\"novice_guide\":0", "\"novice_guide\":1"));
        MainActivity main = startHome();
        RecyclerView list = main.findViewById(R.id.rlv);

        View dialogue = guide(main);
        assertTrue(text(dialogue, R.id.tv_desc).startsWith("王二贵"));
        // Clicking the image moves the dialogue to its next page.
        dialogue.findViewById(R.id.img).performClick();
        assertTrue(text(dialogue, R.id.tv_desc).startsWith("富贵镇"));
        dialogue.findViewById(R.id.img).performClick();

        // First highlight: the home list's first row.
        tapHighLight(main, list.getChildAt(0));
        View second = guide(main);
        assertTrue(text(second, R.id.tv_desc).startsWith("对，有生产"));
        second.findViewById(R.id.img).performClick();
        second.findViewById(R.id.img).performClick();
        // Three more taps on the first row must come before the award dialog appears, and the
        // red-pack post carries level 5.
        for (int i = 0; i < 3; i++) {
            tapHighLight(main, list.getChildAt(0));
        }
        Dialog award = nextDialog(null);
        assertTrue(server.posted("behaviors/red_pack").get("business_data").contains("\"level\":\"5\""));
        assertEquals("30红包券", text(award.getWindow().getDecorView(), R.id.tv_desc));

        award.findViewById(R.id.lay_confirm).performClick();
        // Gives the guide time to move its highlight to the withdraw button before it is tapped.
        idle(100);
        tapHighLight(main, main.findViewById(R.id.tv_withdraw));
        Intent next = shadowOf(main).getNextStartedActivity();
        // The isGuide extra tells WithdrawActivity to continue the guide.
        assertTrue(next.getBooleanExtra("isGuide", false));

        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, next).setup().get();
        RecyclerView rows = withdraw.findViewById(R.id.rlv_list);
        // The withdraw guide appears later, so the test waits until its page contains tv_level.
        idleUntil(() -> guide(withdraw).findViewById(R.id.tv_level) != null);
        tapHighLight(withdraw, rows.getChildAt(0));
        // Tapping the first withdraw row must open a dialog after the award and post an
        // extract_cash request with tx_id 1.
        nextDialog(award);
        assertTrue(server.posted("behaviors/extract_cash").get("business_data").contains("\"tx_id\":\"1\""));
    }

    /** The guide overlay's page: the last view laid over the activity's content. */
    private static View guide(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View overlay = content.getChildAt(content.getChildCount() - 1);
        // When the overlay is a container, the page is its first child; otherwise the overlay
        // itself is the page.
        return overlay instanceof ViewGroup ? ((ViewGroup) overlay).getChildAt(0) : overlay;
    }

    private static void tapHighLight(Activity activity, View highLight) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int[] at = new int[2];
        highLight.getLocationOnScreen(at);
        // Builds a bare ACTION_UP one pixel inside the target's top-left corner, so a target at
        // (0, 240) on screen gives (1, 241), and hands it straight to the overlay's onTouchEvent,
        // which decides from the coordinates whether the highlight was hit.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0);
        content.getChildAt(content.getChildCount() - 1).onTouchEvent(up);
        // Lets the overlay react and the next guide step show before the caller continues.
        idle(100);
    }
}
