/*
 * Exercises the challenge sheet opened from the home screen: its first request, its progress text,
 * its page tabs and entry lists, and the "all" tab. openSheet taps the entry point, waits for a
 * dialog and lays out the page tabs. entries lays the entry list out again on every read, because
 * a tab click rebinds it. Two tests feed edited stubs to show how the all tab picks its page: with
 * no aggregate page the current entries stay, and the aggregate page is still found by its id when
 * its icon field is removed.
 */
package com.evmetix.legend.jobs;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.R;
import com.evmetix.legend.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;

public class ChallengeTest extends AppTestBase {

    @Test
    public void sheetShowsPagesTheirEntriesTheAllTabAndProgress() {
        Dialog sheet = openSheet(startHome());
        // The first fetch asks for page id 1.
        assertEquals("{\"id\":\"1\"}", server.posted("manage/challenge").get("business_data"));
        assertEquals("达成挑战 1/12", text(sheet.getWindow().getDecorView(), R.id.tv_progress));
        RecyclerView pages = sheet.findViewById(R.id.rlv_page);
        // getChildCount counts only laid-out children, so this equals the page count only when all
        // ten tabs fit the laid-out area.
        assertEquals(10, pages.getChildCount());
        assertEquals(2, entries(sheet).getChildCount());
        assertEquals("夕阳红蜂蜜厂5级", text(entries(sheet).getChildAt(1), R.id.title));

        // Tapping the second tab replaces the entry list with that page's single entry.
        pages.getChildAt(1).performClick();
        assertEquals(1, entries(sheet).getChildCount());
        assertEquals("果园2级", text(entries(sheet).getChildAt(0), R.id.title));

        sheet.findViewById(R.id.rl_all).performClick();
        assertEquals("全部工厂10级", text(entries(sheet).getChildAt(0), R.id.title));
    }

    @Test
    public void allTabWithoutAnAggregatePageKeepsTheEntries() {
        // Two plain pages with no aggregate among them, so the all tab has nothing to switch to.
        server.answer("manage/challenge", "{\"code\":1,\"data\":{\"finished_count\":0,\"all_count\":1,\"page_list\":["
                + "{\"id\":\"1\",\"ret_list\":[{\"title\":\"t1\",\"desc\":\"d\",\"status\":0}]},"
                + "{\"id\":\"2\",\"ret_list\":[{\"title\":\"t2\",\"desc\":\"d\",\"status\":0}]}]}}");
        Dialog sheet = openSheet(startHome());
        assertEquals(2, ((RecyclerView) sheet.findViewById(R.id.rlv_page)).getChildCount());
        sheet.findViewById(R.id.rl_all).performClick();
        // The first page's entries remain.
        assertEquals("t1", text(entries(sheet).getChildAt(0), R.id.title));
    }

    @Test
    public void allTabKeysTheAggregatePageByItsId() throws Exception {
        String pages = new String(Files.readAllBytes(Paths.get("stubs/server/data/manage/challenge.json")), "UTF-8");
        // With the icon field gone, the aggregate page can only be identified by its id.
        server.answer("manage/challenge", pages.replace("\"icon\":\"all\",", ""));
        Dialog sheet = openSheet(startHome());
        sheet.findViewById(R.id.rl_all).performClick();
        assertEquals("全部工厂10级", text(entries(sheet).getChildAt(0), R.id.title));
    }

    private static Dialog openSheet(MainActivity main) {
        tap(main.findViewById(R.id.rl_challenge));
        // The sheet appears asynchronously, so the test idles until Robolectric has recorded a
        // dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        layout(sheet.findViewById(R.id.rlv_page));
        return sheet;
    }

    private static RecyclerView entries(Dialog sheet) {
        RecyclerView list = sheet.findViewById(R.id.rlv_page_list);
        layout(list);
        return list;
    }
}
