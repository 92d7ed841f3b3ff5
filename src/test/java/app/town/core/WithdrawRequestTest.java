/*
 * Runs WithdrawRequest.requestWithdraw against chosen extract_cash replies and reads the outcome
 * from BoxTracker log lines, dialogs and toasts. Codes 1 and -9999 must show a dialog and refresh
 * user info, another code must toast the server's message, and an unreadable body must show
 * nothing.
 */
package app.town.core;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WithdrawRequestTest extends AppTestBase {

    private Activity activity;

    @Before
    public void signedInWithWeChat() {
        // Loads user info first, so each test starts with infoLoaded set and one behaviors/info
        // request already made.
        AccountManager.getInstance().updateUserInfo();
        idleUntil(() -> AccountManager.getInstance().infoLoaded);
        // A plain started Activity hosts the dialog and toasts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Requests 0.3 yuan against the given answer and returns the tracked result event. */
    private String withdraw(String answer) {
        server.answer("behaviors/extract_cash", answer);
        // Counting the events first lets each call pick out its own, because the log keeps the
        // earlier ones.
        int before = results().size();
        WithdrawRequest.requestWithdraw(activity, "0.3", "bee", 1);
        // The wait's result is not checked; if no event arrives, get(before) throws.
        idleUntil(() -> results().size() > before);
        return results().get(before);
    }

    private static List<String> results() {
        List<String> results = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BoxTracker")) {
            // Only the result events are kept, because other tracker events share the tag.
            if (item.msg.startsWith("u_click_withdraw_result ")) {
                results.add(item.msg);
            }
        }
        return results;
    }

    @Test
    public void codesOneAndMinus9999BothSucceedWithDialogAndInfoRefresh() {
        for (int code : new int[]{1, -9999}) {
            // Read on every pass, so the refresh check compares against this withdrawal only.
            long infoRequests = server.count("behaviors/info");
            String result = withdraw("{\"code\":" + code + ",\"message\":\"ok\",\"data\":{\"desc\":\"到账" + code + "\"}}");
            assertTrue(result, result.contains("withdraw_success=true") && result.contains("withdraw_code=" + code));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("到账" + code, ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
            assertTrue(idleUntil(() -> server.count("behaviors/info") > infoRequests));
            // Confirming must dismiss the dialog without finishing the host activity.
            dialog.findViewById(R.id.lay_confirm).performClick();
            assertFalse(dialog.isShowing() || activity.isFinishing());
        }
    }

    @Test
    public void otherCodeToastsMessageAndUnparseableBodyStaysSilent() {
        String refused = withdraw("{\"code\":-1,\"message\":\"余额不足\"}");
        assertTrue(refused, refused.contains("withdraw_success=false") && refused.contains("withdraw_code=-1"));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        String broken = withdraw("<html>busy</html>");
        assertTrue(broken, broken.contains("withdraw_error=json paser error") && broken.contains("withdraw_success=false"));
        // Still one toast: the unreadable body added none.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
        // Only the request from @Before: a failed withdrawal triggers no info refresh.
        assertEquals(1, server.count("behaviors/info"));
    }
}
