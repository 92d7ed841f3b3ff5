/*
 * Sets up and tears down each Robolectric test. Setup clears app singletons and static flags and
 * starts GameServer; teardown waits for HTTP calls, stops the server and unregisters EventBus
 * subscribers. The helpers move the main looper's clock forward in steps, with short real sleeps
 * so background threads can finish. They also wrap common UI steps: launching home, laying out
 * lists, tapping past ClickThrottle and waiting for dialogs.
 */
package com.evmetix.legend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.request.PostRequest;
import com.evmetix.legend.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.town.core.AccountManager;
import app.town.core.ClickThrottle;
import app.town.core.ManageDbHelper;
import app.town.core.MusicPlayer;
import app.town.stubs.GameServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/** Starts each test on a fresh app against its own stand-in game server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Started fresh in startTown and stopped in stopTown; tests set replies with answer and
     * inspect requests with count and posted.
     */
    protected GameServer server;

    @Before
    public void startTown() throws Exception {
        // While paused, the choreographer runs frames only as idle moves the looper clock, which
        // keeps animation timing under the test's control.
        ShadowChoreographer.setPaused(true);
        // Every media source reports a 50 ms duration and no preparation delay, so MusicPlayer can
        // prepare without real audio.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(50, 0));
        // These singletons are static and would carry over the previous test's state; clearing
        // them makes the next getInstance build new ones.
        clear(ManageDbHelper.class, "instance");
        clear(AccountManager.class, "instance");
        clear(MusicPlayer.class, "instance", "bgInstance", "defaultInstance");
        // A static flag, so it is reset along with the singletons.
        MainActivity.isAdInit = false;
        Field lastClick = ClickThrottle.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        // -1000 puts the last click well in the past, so the first tap is not throttled.
        lastClick.set(null, -1000L);
        server = GameServer.start();
    }

    @After
    public void stopTown() throws Exception {
        // The reflective read of PostRequest's shared OkHttp client lets teardown wait for
        // in-flight calls, so none outlives the server or runs on into the next test.
        Field client = PostRequest.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        idleUntil(() -> calls.runningCallsCount() == 0);
        server.stop();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The keys are copied first, because unregister removes entries from the map being walked,
        // and the default bus is static and would keep earlier tests' subscribers.
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    private static void clear(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // With null as the target this sets a static field; a missing name throws
            // NoSuchFieldException.
            field.set(null, null);
        }
    }

    /** Runs the main looper, 50 ms of its clock at a time, until done holds or 10 s pass. */
    protected static boolean idleUntil(BooleanSupplier done) {
        // 200 steps of 50 ms give the 10 s of looper clock; each step also sleeps 20 ms of real
        // time, so the real wait is about 4 s plus work.
        for (int i = 0; i < 200; i++) {
            if (done.getAsBoolean()) {
                return true;
            }
            idle(50);
        }
        // One last check after the final step, so a condition met during it still counts.
        return done.getAsBoolean();
    }

    /** Lets background work (HTTP, Glide) finish and the main looper's clock move on by ms. */
    protected static void idle(long ms) {
        try {
            // The real sleep gives HTTP and other worker threads time to post their results before
            // the looper runs them.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the launcher as a user does and follows it to the home screen, its factory list filled. */
    protected static MainActivity startHome() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent the launcher started, so MainActivity
        // can be built with it.
        idleUntil(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        RecyclerView list = main.findViewById(R.id.rlv);
        // Waits for rows, not just an adapter, so the list has content before it is laid out.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(list);
        return main;
    }

    /** Answers the factory list with cycles of ten minutes, so that no production tick comes. */
    protected void longCycles() throws Exception {
        // The path is resolved against the working directory the tests run in.
        String list = new String(Files.readAllBytes(Paths.get("stubs/server/data/manage/management.json")), "UTF-8");
        // Every base_time integer in the file is replaced, so each factory gets a 600 s cycle.
        server.answer("manage/management", list.replaceAll("\"base_time\":\\d+", "\"base_time\":600"));
    }

    /** Binds one new row view to the given rows in turn, as a list does when it reuses a row. */
    @SuppressWarnings("unchecked")
    protected static View rebound(RecyclerView list, int... rows) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The view type comes from the first row, so the rows passed should share it; an empty
        // rows array throws.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(rows[0]));
        for (int row : rows) {
            adapter.onBindViewHolder(holder, row);
        }
        return holder.itemView;
    }

    /** Lays a list out so that its rows exist as views. */
    protected static void layout(View view) {
        // An exact 1080 px width and up to 20000 px of height, so the rows get views.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Taps a view once ClickThrottle's interval has passed on the looper's clock. */
    protected static void tap(View view) {
        // The 600 ms also runs any main-thread work queued until then.
        idle(600);
        view.performClick();
    }

    /** Taps a view and waits for a dialog other than shown to come up. */
    protected static Dialog tap(View view, Dialog shown) {
        tap(view);
        return nextDialog(shown);
    }

    /** Waits for a dialog other than before to show. */
    protected static Dialog nextDialog(Dialog before) {
        // Requiring a different dialog that is showing skips the one already up and any that was
        // dismissed.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        // Returned even after a timeout, so callers may get null or the old dialog.
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(View parent, int id) {
        // String.valueOf turns a null text into "null" instead of throwing.
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
