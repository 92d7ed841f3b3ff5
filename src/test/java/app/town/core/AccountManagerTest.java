/*
 * Drives AccountManager against GameServer replies and checks what lands in the account
 * preferences file through SpUtils. It covers an accepted auto-login, a refused one followed by a
 * tourist login, and a tourist's WeChat bind that switches to another account. A shared callback
 * records each outcome so that both order and count can be asserted.
 */
package app.town.core;

import com.evmetix.legend.AppTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountManagerTest extends AppTestBase {

    /**
     * Name of the preferences file that SpUtils reads and writes the stored account keys in.
     */
    private static final String FILE = "file_user_account_data";

    /**
     * One entry per callback call, in call order: "ok" for success, or "code message" for an
     * error.
     */
    private final List<String> results = new ArrayList<>();

    private final AccountManager.LoginCallback callback = new AccountManager.LoginCallback() {
        @Override
        public void onSuccess(String msg) {
            results.add("ok");
        }

        @Override
        public void onError(int errorCode, String msg) {
            results.add(errorCode + " " + msg);
        }
    };

    @Test
    public void acceptedAccountIsStoredAndItsInfoLoaded() {
        // Seeds a stored yid before autoLogin so there is an account to resume; the server's
        // default reply replaces it with yid_1001.
        SpUtils.putString(FILE, "key_user_account_yid", "yid_old");
        AccountManager account = AccountManager.getInstance();
        account.autoLogin(callback, -1, -1);
        // Waiting on infoLoaded rather than on the callback also covers the user-info load, which
        // supplies the diamond balance of 50.
        assertTrue(idleUntil(() -> account.infoLoaded));
        assertEquals("[ok]", results.toString());
        assertEquals("yid_1001", SpUtils.getString(FILE, "key_user_account_yid", null));
        assertEquals("town_user", SpUtils.getString(FILE, "key_user_account_uname", null));
        assertTrue(account.isLoggedIn());
        assertEquals(50, account.getDiamondBalance());
    }

    @Test
    public void refusedAccountIsClearedOnceThenTouristTakesOver() {
        SpUtils.putString(FILE, "key_user_account_yid", "yid_old");
        server.answer("login/auto_submit", "{\"code\":-5,\"message\":\"账号已冻结\",\"data\":{}}");
        AccountManager account = AccountManager.getInstance();
        account.autoLogin(callback, -1, -1);
        // Waits only for the callback, because the refused login sets no infoLoaded to wait on.
        assertTrue(idleUntil(() -> !results.isEmpty()));
        assertEquals("[-5 账号已冻结]", results.toString());
        assertFalse(account.isLoggedIn());
        // The refused account's yid is removed from storage, not merely flagged.
        assertNull(SpUtils.getString(FILE, "key_user_account_yid", null));

        // With the yid gone, checkAutoLogin sends no second auto_submit, as the count of 1 below
        // confirms; the tourist login then stores yid_2001 and adds the second "ok".
        account.checkAutoLogin();
        account.loginAsTourist();
        assertTrue(idleUntil(() -> results.size() == 2));
        assertEquals("ok", results.get(1));
        assertEquals(1, server.count("login/auto_submit"));
        assertEquals("yid_2001", SpUtils.getString(FILE, "key_user_account_yid", null));
    }

    @Test
    public void bindAnswer8888SwitchesToTheExistingWeChatAccount() {
        server.answer("login/tourists_bind_wechat", "{\"code\":8888,\"message\":\"\",\"data\":{"
                + "\"user\":{\"yid\":\"yid_3003\",\"_id\":\"3003\",\"nick_name\":\"老王\"},"
                + "\"user_tmp\":{\"cash_balance\":1.5,\"gold_coin_balance\":700,\"nick_name\":\"\",\"wechat_nickname\":\"\",\"phone_number\":\"13800000000\"}}}");
        AccountManager account = AccountManager.getInstance();
        // The bind takes no callback, so the wait below keys on the stored yid changing.
        account.bindWeChatForTourist("wx_code_8");
        assertTrue(idleUntil(() -> "yid_3003".equals(SpUtils.getString(FILE, "key_user_account_yid", null))));
        assertEquals("3003", SpUtils.getString(FILE, "key_user_account_uid", null));
        assertEquals("老王", SpUtils.getString(FILE, "key_user_account_uname", null));
        // tmpCashBalance and goldCoinBalance come from user_tmp, while the stored yid, uid and
        // name come from user.
        assertEquals(1.5, account.tmpCashBalance, 0);
        assertEquals(700, account.goldCoinBalance);
        // Both nick_name and wechat_nickname are empty in user_tmp, so the expected nickName is
        // the phone number.
        assertEquals("13800000000", account.nickName);
    }
}
