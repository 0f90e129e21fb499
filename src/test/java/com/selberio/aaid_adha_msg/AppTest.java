package com.selberio.aaid_adha_msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberio.aaid_adha_msg.db.DataBaseHelper;
import com.selberio.aaid_adha_msg.utils.Variables;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the screen tests: the host's part (what a device with a media decoder answers;
 * NoPlayServices refuses the binds to Google Play services), a fresh process's state, and moving
 * from screen to screen through the intents the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final int AUDIO_MS = 75300;

    @Before
    public void host() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(AUDIO_MS, 0));
        // A new process starts the interstitial counter again.
        Variables.INTER_PUB_INC = 0;
        Variables.LAST_PUB_DISPLAY_IS_ADMOB = true;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs frames for half a second, as the screen would draw them, so a drawer's slide ends. */
    static void settle(View view) {
        for (int i = 0; i < 30; i++) {
            idleFor(16);
            view.computeScroll();
        }
    }

    /** Waits for Picasso, which decodes on its own thread and delivers on the main looper. */
    static android.graphics.drawable.Drawable picture(ImageView view) throws InterruptedException {
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            idleFor(20);
        }
        return view.getDrawable();
    }

    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** The home screen, as the splash opens it: it copies the bundled database. */
    static CategoriesActivity home() {
        return start(CategoriesActivity.class, null).get();
    }

    /** The posts screen, reached from home by tapping the cards at these positions in turn. */
    static PostsActivity posts(int... cards) {
        CategoriesActivity activity = home();
        for (int position : cards) {
            row(activity, R.id.recyclerView, position).performClick();
            idle();
        }
        return follow(activity, PostsActivity.class);
    }

    /** The intent the activity started last, checked to open the given screen. */
    static Intent next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the activity started last. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return start(expected, next(from, expected)).get();
    }

    static View row(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The toolbar's navigation button: up, or the drawer's toggle on the categories screen. */
    static View navigation(Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        return null;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static DataBaseHelper db() {
        return new DataBaseHelper(RuntimeEnvironment.getApplication());
    }

    /** The analytics events logged so far, each as "name key=value ...". */
    static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }
}
