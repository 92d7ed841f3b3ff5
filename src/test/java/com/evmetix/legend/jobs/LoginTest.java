/*
 * Covers WeChat sign-in. It checks that the agreement checkbox must be ticked before WeChat is
 * asked, that a WeChat answer signs the user in, and that a tourist account binds WeChat instead.
 * weChatAnswers builds a SendAuth.Resp and starts WXEntryActivity with it, so answers can be fed
 * in without WeChat. A cancel followed by a success must produce exactly one submit. When the
 * profile marks the user as a tourist, the same answer posts login/tourists_bind_wechat and never
 * login/wechat_submit.
 */
package com.evmetix.legend.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.R;
import com.evmetix.legend.main.MainActivity;
import com.evmetix.legend.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.town.core.AccountManager;
import app.town.core.AppKeys;
import app.town.core.SpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    /** Plays WeChat: hands the entry activity a SendAuth.Resp the way the SDK's MMessageActV2 sends one. */
    static void weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        // toBundle writes errCode and code into the extras that the entry activity reads back.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + AppKeys.WECHAT_APP_ID;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // setup takes the activity through create, start and resume, so the response is handled
        // straight away.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    @Test
    public void agreementMustBeTickedBeforeWeChatIsAsked() {
        MainActivity main = startHome();
        // Logging out first means the avatar tap leads to the login dialog.
        AccountManager.getInstance().logout(true);
        tap(main.findViewById(R.id.avatar));
        Dialog login = ShadowDialog.getLatestDialog();
        // With the box unticked, the WeChat button opens a confirmation dialog and shows no toast.
        login.findViewById(R.id.ib_wx_login_btn).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        assertNotNull(check.findViewById(R.id.lay_ok));
        assertNull(ShadowToast.getTextOfLatestToast());

        check.findViewById(R.id.lay_cancel).performClick();
        login = ShadowDialog.getLatestDialog();
        // With the box ticked, the WeChat request goes ahead; it fails because nothing is
        // installed under WeChat's name here, so a failure toast appears and the login dialog
        // closes.
        login.findViewById(R.id.check_box).performClick();
        login.findViewById(R.id.ib_wx_login_btn).performClick();
        assertEquals("打开微信失败，请检查微信是否安装！", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isShowing());
    }

    @Test
    public void weChatAnswerSignsIn() {
        startHome();
        // The cancelled answer comes first, and the count of 1 checked below shows it posted
        // nothing.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx_code_1");
        assertTrue(idleUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, server.count("login/wechat_submit"));
        assertEquals("{\"wechat_code\":\"wx_code_1\"}", server.posted("login/wechat_submit").get("business_data"));
        // The signed-in yid is saved under key_user_account_yid.
        assertEquals("yid_1001", SpUtils.getString("file_user_account_data", "key_user_account_yid", null));
        assertNull(server.posted("login/tourists_bind_wechat"));
    }

    @Test
    public void weChatAnswerBindsTourist() throws Exception {
        String info = new String(Files.readAllBytes(Paths.get("stubs/server/data/behaviors/info.json")), "UTF-8");
        server.answer("behaviors/info", info.replace("\"is_tourists\":false", "\"is_tourists\":true"));
        startHome();
        // The profile loads asynchronously, so the test waits for the tourist flag before sending
        // the answer that depends on it.
        assertTrue(idleUntil(() -> AccountManager.getInstance().isTourist()));
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx_code_2");
        assertTrue(idleUntil(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("{\"wechat_code\":\"wx_code_2\"}", server.posted("login/tourists_bind_wechat").get("business_data"));
        assertNull(server.posted("login/wechat_submit"));
        // A bound tourist keeps its uid under key_user_account_uid.
        assertEquals("1001", SpUtils.getString("file_user_account_data", "key_user_account_uid", null));
    }
}
