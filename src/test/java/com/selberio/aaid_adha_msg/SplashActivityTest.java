/*
 * Tests the splash screen. It shows the app name, records a "splash_opened" event, and opens the
 * categories screen after one second, finishing itself. Pressing back during the splash means
 * nothing is opened later.
 */
package com.selberio.aaid_adha_msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SplashActivityTest extends AppTest {

    @Test
    public void splashShowsThenOpensCategoriesAfterOneSecond() {
        // The start time is taken before setup, so the wait is measured from launch. At 999 ms
        // nothing has started; 50 ms later, at 1049 ms, the categories screen has started.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(splash.getString(R.string.app_name), ((TextView) layout.getChildAt(1)).getText().toString());
        assertEquals("[splash_opened]", events().toString());

        idleFor(start + 999 - SystemClock.uptimeMillis());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        idleFor(50);
        next(splash, CategoriesActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNothingLater() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // After back and destroy, two seconds pass the one-second delay and still no screen is
        // started.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        idleFor(2000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
