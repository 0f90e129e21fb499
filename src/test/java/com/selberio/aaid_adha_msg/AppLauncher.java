/*
 * Starts the app from the package manager's launch intent, advances the main looper one second,
 * then builds whichever activity the splash started next. Both activities are built by resolving
 * each intent's component class by name and handing it to AppTest.start. The text of each laid-out
 * card is gathered by walking its view tree depth-first.
 */
package com.selberio.aaid_adha_msg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android's launcher would, under Robolectric, and prints the first screen
 * after the splash, with the host's part that AppTest does. It asserts nothing:
 * `mvn -B -q test -Dtest=AppLauncher`.
 */
public class AppLauncher extends AppTest {

    @Test
    public void launch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity splash = start(launch);
        // The looper is advanced first, so anything the splash posts within that second has run
        // before its next started intent is read.
        idleFor(1000);
        Activity screen = start(shadowOf(splash).getNextStartedActivity());

        System.out.println(((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
        RecyclerView cards = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Only the children the RecyclerView has laid out are printed, not every adapter item.
        for (int i = 0; i < cards.getChildCount(); i++) {
            StringBuilder line = new StringBuilder();
            texts(cards.getChildAt(i), line);
            System.out.println("  " + line.toString().trim());
        }
    }

    /**
     * Throws ClassNotFoundException if the component names no class on the test classpath;
     * AppTest.start runs setup and idles the looper before the activity is returned.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(type, intent).get();
    }

    /**
     * Each visible TextView adds its text, with newlines turned into spaces, followed by two
     * spaces; only TextViews check visibility, so a hidden ViewGroup is still walked.
     */
    private static void texts(View view, StringBuilder line) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            line.append(((TextView) view).getText().toString().replace('\n', ' ')).append("  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }
}
