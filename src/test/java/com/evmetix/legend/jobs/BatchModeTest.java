/*
 * Checks that tapping the count control steps each home factory row through batch sizes of 1, 10
 * and 100, then a balance-limited maximum, then back to 1, with each row's cost growing to match.
 * The management stub is edited before start-up, and after each click assertRows reads rows 0 to 2
 * again.
 */
package com.evmetix.legend.jobs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmetix.legend.AppTestBase;
import com.evmetix.legend.R;
import com.evmetix.legend.main.MainActivity;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;

public class BatchModeTest extends AppTestBase {

    /** Checks rows 0 to 2 as "count cost", e.g. "10 159.374". */
    private static void assertRows(RecyclerView list, String... expected) {
        // Lays the list out first so that view holders exist for the rows being read;
        // findViewHolderForAdapterPosition returns null for a position that has not been bound.
        layout(list);
        for (int i = 0; i < expected.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Stripping non-digits reduces a label such as "生产\n1次" to "1", so only the number is
            // joined with the cost text for the comparison.
            assertEquals(expected[i], text(row, R.id.tv_feed_count).replaceAll("\\D", "") + " " + text(row, R.id.tv_feed_cast));
        }
    }

    @Test
    public void countCyclesThroughTheBatchSizes() throws Exception {
        String factories = new String(Files.readAllBytes(Paths.get("stubs/server/data/manage/management.json")), "UTF-8");
        // Each replacement finds one locked level-1 factory by its base_add and unlocks it, so the
        // rows checked here show prices rather than an unlock label.
        server.answer("manage/management", factories.replace("\"level\":1,\"lock_status\":1,\"base_add\":20,", "\"level\":1,\"lock_status\":0,\"base_add\":20,")
                .replace("\"level\":1,\"lock_status\":1,\"base_add\":150,", "\"level\":1,\"lock_status\":0,\"base_add\":150,"));
        MainActivity main = startHome();
        RecyclerView list = main.findViewById(R.id.rlv);
        View count = main.findViewById(R.id.tv_count);
        assertRows(list, "1 10", "1 500", "1 5000");
        count.performClick();
        assertRows(list, "10 159.374", "10 8774.368", "10 9.669万");
        count.performClick();
        assertRows(list, "100 137.796万", "100 3.48亿", "100 175.116亿");
        count.performClick();
        // max with a balance of 600: 20 levels, 1 level, and at least 1 where none is affordable
        assertRows(list, "20 572.75", "1 500", "1 5000");
        count.performClick();
        // A fifth click wraps back to single steps.
        assertRows(list, "1 10", "1 500", "1 5000");
    }
}
