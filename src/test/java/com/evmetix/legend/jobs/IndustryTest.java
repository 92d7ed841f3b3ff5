/*
 * Covers the industry card on the home screen and its level sheet. Tapping a claimable row posts
 * manage/industry_update with its need_level and opens an award dialog, whose confirm button
 * starts WithdrawActivity. Tapping a row that is not claimable posts nothing. The second test
 * covers two stale cases: a row view rebound to another position, and the home card after a
 * refreshed profile changes its status. In both, a tap posts nothing.
 */
package com.evmetix.legend.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.R;
import com.evmetix.legend.main.MainActivity;
import com.evmetix.legend.main.withdraw.WithdrawActivity;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.town.core.AccountManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndustryTest extends AppTestBase {

    @Test
    public void cardSheetClaimAwardThenWithdrawScreen() {
        MainActivity main = startHome();
        assertEquals("工业化", text(main, R.id.tv_industry));
        assertEquals("所有工厂产能升到10级", text(main, R.id.industry_title));
        assertEquals("10/10", text(main, R.id.tv_progress));

        tap(main.findViewById(R.id.rl_industrylevel_up));
        Dialog sheet = nextDialog(null);
        RecyclerView list = sheet.findViewById(R.id.rlv_level);
        layout(list);
        assertEquals(3, list.getChildCount());
        assertEquals("现代化", text(list.getChildAt(1), R.id.tv));
        assertEquals("50级", text(list.getChildAt(1), R.id.title));

        // At 10/10 the 50-level row is not claimable, so the tap posts nothing; idling first gives
        // any request a chance to appear before the null check.
        list.getChildAt(1).findViewById(R.id.img_statu).performClick();
        idle(300);
        assertNull(server.posted("manage/industry_update"));

        // Row 0 is the reached 10-level step, so its tap posts and opens the award dialog.
        list.getChildAt(0).findViewById(R.id.img_statu).performClick();
        Dialog award = nextDialog(sheet);
        assertEquals("{\"need_level\":\"10\"}", server.posted("manage/industry_update").get("business_data"));
        assertEquals("1元", text(award.getWindow().getDecorView(), R.id.tv_award));
        assertEquals("工业化完成，奖励已存入余额", text(award.getWindow().getDecorView(), R.id.tv_desc));

        award.findViewById(R.id.lay_confirm).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void reusedRowAndChangedCardClaimNothing() throws Exception {
        MainActivity main = startHome();
        tap(main.findViewById(R.id.rl_industrylevel_up));
        // The row view first bound at position 0 is rebound to position 1, and its tap must claim
        // nothing.
        rebound(nextDialog(null).findViewById(R.id.rlv_level), 0, 1).findViewById(R.id.img_statu).performClick();
        idle(300);
        assertNull(server.posted("manage/industry_update"));

        String info = new String(Files.readAllBytes(Paths.get("stubs/server/data/behaviors/info.json")), "UTF-8");
        // Status 2 in the profile stub changes the card's state; the test waits for the industry_2
        // background before tapping it.
        server.answer("behaviors/info", info.replace("\"status\":1", "\"status\":2"));
        AccountManager.getInstance().updateUserInfo();
        View card = main.findViewById(R.id.img_statu);
        assertTrue(idleUntil(() -> shadowOf(card.getBackground()).getCreatedFromResId() == R.drawable.industry_2));
        card.performClick();
        idle(300);
        assertNull(server.posted("manage/industry_update"));
    }
}
