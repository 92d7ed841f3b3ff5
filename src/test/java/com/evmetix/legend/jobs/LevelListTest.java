/*
 * Checks the level list dialog opened from the home level label. With current_level set to 2 in
 * the management stub, the label shows the third name. The dialog lays out five rows, each with a
 * name and a gold threshold, and the current marker is visible only on row 2. Closing the dialog
 * hides it.
 */
package com.evmetix.legend.jobs;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.R;
import com.evmetix.legend.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;

public class LevelListTest extends AppTestBase {

    @Test
    public void levelListMarksTheCurrentLevel() throws Exception {
        String manage = new String(Files.readAllBytes(Paths.get("stubs/server/data/manage/management.json")), "UTF-8");
        // Levels are zero-based, so 2 selects the third entry, "镇长".
        server.answer("manage/management", manage.replace("\"current_level\":0", "\"current_level\":2"));
        MainActivity main = startHome();
        assertEquals("镇长", text(main, R.id.tv_level));
        tap(main.findViewById(R.id.tv_level));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView levels = dialog.findViewById(R.id.rlv_level);
        layout(levels);
        assertEquals(5, levels.getChildCount());
        String[] names = {"村民", "村长", "镇长", "县长", "市长"};
        // Thresholds are shown in compact unit form rather than as plain digits.
        String[] golds = {"0", "1000", "1万", "100万", "1亿"};
        for (int i = 0; i < names.length; i++) {
            View row = levels.getChildAt(i);
            assertEquals(names[i], text(row, R.id.name));
            assertEquals(golds[i], text(row, R.id.money));
            // Exactly one row, the one matching current_level, shows the marker; every other row
            // hides it with GONE.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.img_current).getVisibility());
        }
        dialog.findViewById(R.id.close).performClick();
        assertEquals(false, dialog.isShowing());
    }
}
