/*
 * Robolectric tests of the withdraw page, run from the home screen against canned server answers.
 * openWithdraw is the shared entry point. It taps the home withdraw button, starts
 * WithdrawActivity from the intent home asked for, and waits until three withdraw rows are bound
 * and laid out. tapRow then presses one row's withdraw button. A test that needs a different
 * endpoint answer sets it with server.answer before opening the page, then checks the dialogs in
 * the order they appear, the form last posted to behaviors/extract_cash, the latest toast and
 * whether the page finishes.
 */
package com.evmetix.legend.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.R;
import com.evmetix.legend.main.MainActivity;
import com.evmetix.legend.main.withdraw.WithdrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WithdrawTest extends AppTestBase {

    /**
     * User info answer for behaviors/info with an empty wechat_open_id; the single %s fills
     * is_tourists, so "true" gives a tourist and "false" a signed-in user with no WeChat id.
     */
    private static final String INFO = "{\"code\":1,\"data\":{\"user_info\":{\"_id\":\"2001\",\"cash_balance\":0.3,\"wechat_open_id\":\"\",\"is_tourists\":%s}}}";

    private WithdrawActivity openWithdraw() {
        MainActivity main = startHome();
        tap(main.findViewById(R.id.tv_withdraw));
        // Robolectric records started activities but does not launch them, so the intent home
        // recorded is replayed here and the page gets the same extras home put on it.
        Intent next = shadowOf(main).getNextStartedActivity();
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, next).setup().get();
        RecyclerView list = withdraw.findViewById(R.id.rlv_list);
        // Rows arrive asynchronously, and later getChildAt calls need all three bound and laid
        // out, since a RecyclerView that has not been laid out has no child views.
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        layout(list);
        return withdraw;
    }

    /**
     * row indexes the laid-out children, so it equals the adapter position only while the first
     * row sits at the top and the wanted row is on screen; the list is laid out again so those
     * children exist before indexing.
     */
    private static void tapRow(WithdrawActivity withdraw, int row) {
        RecyclerView list = withdraw.findViewById(R.id.rlv_list);
        layout(list);
        tap(list.getChildAt(row).findViewById(R.id.img_withdraw));
    }

    @Test
    public void screenRecordsDividendsAndSuccessClosesPage() {
        WithdrawActivity withdraw = openWithdraw();
        assertEquals("12.50元", text(withdraw, R.id.tv_cash));
        View row = ((RecyclerView) withdraw.findViewById(R.id.rlv_list)).getChildAt(1);
        assertEquals("1元", text(row, R.id.tv_cash));
        assertEquals("每日可提", text(row, R.id.tv_type));

        tap(withdraw.findViewById(R.id.cash_record));
        // Each nextDialog call is given the dialog seen just before it in the test, or null for
        // the first one.
        Dialog records = nextDialog(null);
        RecyclerView recordList = records.findViewById(R.id.rlv_record);
        // The record list must be laid out before counting, otherwise getChildCount gives zero
        // whatever the answer held.
        layout(recordList);
        assertEquals(1, recordList.getChildCount());
        records.findViewById(R.id.close).performClick();

        tap(withdraw.findViewById(R.id.img_list));
        Dialog dividends = nextDialog(records);
        assertEquals("当前已有2人获得每日分红奖励", text(dividends.getWindow().getDecorView(), R.id.tv_count));
        dividends.findViewById(R.id.close).performClick();

        // Row 0 is taken with the default user info, which is not a tourist and has a WeChat id,
        // so the tap posts at once instead of opening a tip or login dialog.
        tapRow(withdraw, 0);
        Dialog done = nextDialog(dividends);
        Map<String, String> sent = server.posted("behaviors/extract_cash");
        // business_data is JSON text, so it is checked by substring, which does not depend on key
        // order.
        assertTrue(sent.get("business_data").contains("\"tx_id\":\"1\""));
        assertTrue(sent.get("business_data").contains("\"wechat_open_id\":\"wx_open_1001\""));
        assertEquals("0.3元已到账微信零钱", text(done.getWindow().getDecorView(), R.id.tv_desc));
        done.findViewById(R.id.lay_confirm).performClick();
        // Confirming the success dialog ends the page; the refused path in
        // inviteTipThenRefusedRequestToasts keeps it open.
        assertTrue(withdraw.isFinishing());
    }

    @Test
    public void guideWithNoRowsShowsNone() {
        // An empty extract_list with a non-empty rules text, so the test can tell from
        // txt_cashing_notice when this answer has been bound.
        server.answer("behaviors/extract_info", "{\"code\":1,\"data\":{\"extract_rules\":\"r\",\"day_info\":{\"desc\":\"\",\"need_level\":1},\"extract_list\":[]}}");
        MainActivity main = startHome();
        // Opened directly with isGuide set, without going through home's withdraw button.
        Intent guide = new Intent(main, WithdrawActivity.class).putExtra("isGuide", true);
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, guide).setup().get();
        assertTrue(idleUntil(() -> "r".equals(text(withdraw, R.id.txt_cashing_notice))));
        // Gives any guide overlay time to be added after the bind before the view count is
        // checked.
        idle(100);
        // GuideController.show adds its overlay as another child of android.R.id.content, so a
        // single child means no guide page appeared for the empty list.
        assertEquals(1, ((ViewGroup) withdraw.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void inviteTipThenRefusedRequestToasts() {
        // code 0 marks the request as refused; its message is what the page must show as a toast.
        server.answer("behaviors/extract_cash", "{\"code\":0,\"message\":\"今日已提现\"}");
        WithdrawActivity withdraw = openWithdraw();
        // Row 2 first shows an invite tip instead of posting at once.
        tapRow(withdraw, 2);
        Dialog tip = nextDialog(null);
        assertEquals("邀请2个好友", text(tip.getWindow().getDecorView(), R.id.tv_invite_num));
        // The tip's withdraw button still sends the request, carrying row 2's tx_id of 3.
        tip.findViewById(R.id.tv_withdraw).performClick();
        assertTrue(idleUntil(() -> "今日已提现".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.posted("behaviors/extract_cash").get("business_data").contains("\"tx_id\":\"3\""));
        assertFalse(withdraw.isFinishing());
    }

    @Test
    public void withoutWeChatIdAsksWeChatInstead() {
        // A user who is not a tourist but has an empty WeChat id.
        server.answer("behaviors/info", String.format(INFO, "false"));
        WithdrawActivity withdraw = openWithdraw();
        tapRow(withdraw, 0);
        // Waits so that a request, had the tap started one, would have reached the server before
        // the null check.
        idle(300);
        assertNull(server.posted("behaviors/extract_cash"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("微信"));
    }

    @Test
    public void touristGetsLoginDialog() {
        // A tourist: the row tap must open the WeChat login dialog and send nothing.
        server.answer("behaviors/info", String.format(INFO, "true"));
        WithdrawActivity withdraw = openWithdraw();
        tapRow(withdraw, 0);
        assertNotNull(nextDialog(null).findViewById(R.id.ib_wx_login_btn));
        assertNull(server.posted("behaviors/extract_cash"));
    }
}
