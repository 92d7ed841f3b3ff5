/*
 * Covers the invite sheet. It checks the user's own code and master state, and claiming diamonds
 * for a finished task and for a friend through bind/bind_diamond. It also checks sharing the
 * invite text, ignoring taps on reused rows, and binding a master code. openSheet taps the invite
 * button and returns the dialog that follows. Each nextDialog call is given the dialog showing
 * before it, so the test confirms that a new one opened.
 */
package com.evmetix.legend.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.R;
import com.evmetix.legend.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InviteTest extends AppTestBase {

    private Dialog openSheet(MainActivity main) {
        tap(main.findViewById(R.id.img_invite));
        return nextDialog(null);
    }

    @Test
    public void sheetClaimsTaskAndFriendDiamondsAndSharesLink() {
        MainActivity main = startHome();
        Dialog sheet = openSheet(main);
        assertEquals("我的邀请码：TOWN1001", text(sheet.getWindow().getDecorView(), R.id.my_code));
        assertEquals("暂无师傅", text(sheet.getWindow().getDecorView(), R.id.tv_master));
        RecyclerView tasks = sheet.findViewById(R.id.rlv_task);
        layout(tasks);
        // The second task row shows how many friends have been invited against its target.
        assertEquals("1/3人", text(tasks.getChildAt(1), R.id.tv_progress));

        // Task t1 is claimable, and its id is what gets posted.
        tasks.getChildAt(0).findViewById(R.id.img_statu).performClick();
        Dialog got = nextDialog(sheet);
        assertEquals("{\"id\":\"t1\"}", server.posted("bind/bind_diamond").get("business_data"));
        assertEquals("获得10钻石", text(got.getWindow().getDecorView(), R.id.tv_desc));
        got.findViewById(R.id.lay_confirm).performClick();

        RecyclerView friends = sheet.findViewById(R.id.rlv_friend);
        layout(friends);
        // The friend row claims in the same way, posting the friend's id f1.
        friends.getChildAt(0).findViewById(R.id.img_statu).performClick();
        nextDialog(got);
        assertEquals("{\"id\":\"f1\"}", server.posted("bind/bind_diamond").get("business_data"));

        // A package named like WeChat is installed before sharing, because the share path is
        // expected to find it.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(main.getPackageManager()).installPackage(weChat);
        sheet.findViewById(R.id.lay_invite_friend).performClick();
        Intent[] share = new Intent[1];
        // The test polls the application's shadow for started activities; the one-element array
        // lets the lambda hand the Intent back.
        idleUntil(() -> (share[0] = shadowOf(main.getApplication()).getNextStartedActivity()) != null);
        // The shared text carries the user's invite code.
        assertEquals("http://town.example/invite?code=TOWN1001", share[0].getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reusedRowsOfClaimableEntriesClaimNothing() throws Exception {
        String info = new String(Files.readAllBytes(Paths.get("stubs/server/data/bind/bind_info.json")), "UTF-8");
        // A second friend, f2, is appended so the friend list has a row at position 1 to rebind
        // to.
        server.answer("bind/bind_info", info.replace("\"diamond_status\":1}]}}", "\"diamond_status\":1},{\"id\":\"f2\",\"reward\":5,\"diamond_status\":2}]}}"));
        Dialog sheet = openSheet(startHome());
        // In each list, the row first bound at position 0 is rebound to position 1, and neither
        // tap may post a claim.
        rebound(sheet.findViewById(R.id.rlv_task), 0, 1).findViewById(R.id.img_statu).performClick();
        idle(300);
        assertNull(server.posted("bind/bind_diamond"));
        rebound(sheet.findViewById(R.id.rlv_friend), 0, 1).findViewById(R.id.img_statu).performClick();
        idle(300);
        assertNull(server.posted("bind/bind_diamond"));
    }

    @Test
    public void masterCodeEmptyRefusedThenInvalidThenBound() {
        MainActivity main = startHome();
        Dialog sheet = openSheet(main);
        sheet.findViewById(R.id.lay_code).performClick();
        Dialog entry = nextDialog(sheet);
        EditText code = entry.findViewById(R.id.account_name_text);

        // Confirming with an empty field only shows a toast and posts nothing.
        entry.findViewById(R.id.lay_confirm).performClick();
        assertEquals("请输入好友邀请码", ShadowToast.getTextOfLatestToast());
        assertNull(server.posted("bind/bind"));

        // A failed bind shows the server's message, clears the field and replaces the hint.
        server.answer("bind/bind", "{\"code\":0,\"message\":\"邀请码不存在\"}");
        code.setText("9999");
        entry.findViewById(R.id.lay_confirm).performClick();
        assertTrue(idleUntil(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("*无效的邀请码", String.valueOf(code.getHint()));
        assertEquals("", code.getText().toString());

        // A successful bind closes the entry dialog, and the sheet then shows the master's name
        // and id from the response.
        server.answer("bind/bind", "{\"code\":1,\"message\":\"绑定成功\",\"data\":{\"res\":\"1002\",\"nick_name\":\"李大富\"}}");
        code.setText("1002");
        entry.findViewById(R.id.lay_confirm).performClick();
        idleUntil(() -> !entry.isShowing());
        // The typed code is sent as teacherId.
        assertEquals("{\"teacherId\":\"1002\"}", server.posted("bind/bind").get("business_data"));
        assertEquals("我的师傅", text(sheet.getWindow().getDecorView(), R.id.tv_master));
        assertEquals("李大富", text(sheet.getWindow().getDecorView(), R.id.tv_master_name));
        assertEquals("1002", text(sheet.getWindow().getDecorView(), R.id.tv_master_id));
    }
}
