/*
 * Checks the post screen: the title, rendered content, image, note and countdown counter, then the
 * text size, read, favourite and share actions and the routes out. It also checks the native ad,
 * the audio player with its repeat flag, and the notification posted while audio plays. Each post
 * is reached the way a user reaches it, by tapping home cards and then a row of the posts list.
 * open builds the ContentActivity intent that the list started. Results are checked both on screen
 * and in the database through db(), using post ids 6 and 8 and category 21.
 */
package com.selberio.aaid_adha_msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.selberio.aaid_adha_msg.models.Category;
import com.selberio.aaid_adha_msg.models.Post;
import com.selberio.aaid_adha_msg.utils.Setting_preference;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class ContentActivityTest extends AppTest {

    /**
     * These are card positions, not category ids: the first two index home's list, FAMILY and
     * FRIENDS the children of Eid Greetings, and SAYINGS and PRAYERS the children of Eid Wisdom.
     */
    private static final int HOME_GREETINGS = 1, HOME_WISDOM = 2, FAMILY = 0, FRIENDS = 1, SAYINGS = 0, PRAYERS = 1;

    /** Opens the post at this row of the posts list reached through the home cards. */
    private static ActivityController<ContentActivity> open(int row, int... cards) {
        // posts taps each card in turn on one home activity and follows to PostsActivity; the post
        // is then built from the row tap's intent, and the controller is returned so lifecycle
        // steps can be driven.
        PostsActivity list = posts(cards);
        row(list, R.id.rv_posts, row).performClick();
        return start(ContentActivity.class, next(list, ContentActivity.class));
    }

    /**
     * Row 1 under Eid Wisdom's Sayings is post 6, whose posts list is category 21, as the read and
     * back tests show.
     */
    private static ContentActivity sacrifice() {
        return open(1, HOME_WISDOM, SAYINGS).get();
    }

    /**
     * Row 1 under Eid Wisdom's Prayers is post 8, the post with audio.
     */
    private static ActivityController<ContentActivity> takbir() {
        return open(1, HOME_WISDOM, PRAYERS);
    }

    private static String toolbarTitle(ContentActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /**
     * Returns the resource id the current drawable was created from, so icon swaps can be checked
     * by id.
     */
    private static int icon(ContentActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void menu(ContentActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private static String snackbar(ContentActivity activity) {
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    /**
     * Converts sp to pixels with the display metrics, the unit getTextSize reports in.
     */
    private static float sp(ContentActivity activity, int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }

    @Test
    public void postShowsTitleRenderedContentAndImage() {
        ContentActivity activity = sacrifice();
        assertEquals("The meaning of sacrifice", toolbarTitle(activity));
        TextView content = (TextView) activity.findViewById(R.id.tv_content);
        assertEquals("Sacrifice is not what we give up, it is what we give to others.", content.getText().toString().trim());
        // The "#xxx" colour of the HTML is replaced by STRING_TO_CHANGE.
        Spanned html = (Spanned) content.getText();
        ForegroundColorSpan[] colours = html.getSpans(0, html.length(), ForegroundColorSpan.class);
        assertEquals(0xFF64B600, colours[0].getForegroundColor());
        ImageView image = (ImageView) activity.findViewById(R.id.iv_image);
        assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // This post has neither a note nor a counter, so both views are hidden.
        assertFalse(shown(activity.getWindow().getDecorView(), R.id.tv_note));
        assertFalse(shown(activity.getWindow().getDecorView(), R.id.tv_integer));
        // While the post is unread, the read button shows the clear icon.
        assertEquals(R.drawable.ic_clear_24dp, icon(activity, R.id.fabRead));
        assertTrue(events().contains("content_opened"));
    }

    @Test
    public void titleFallsBackToContentThenNoTitle() {
        // Without a title, the toolbar shows the start of the content, 32 characters here,
        // followed by " ..."; with neither title nor content it shows no_title and hides the
        // content view.
        assertEquals("Dear mother and father, thank yo ...", toolbarTitle(open(2, HOME_GREETINGS, FAMILY).get()));
        ContentActivity empty = open(2, HOME_GREETINGS, FRIENDS).get();
        assertEquals(empty.getString(R.string.no_title), toolbarTitle(empty));
        assertFalse(shown(empty.getWindow().getDecorView(), R.id.tv_content));
    }

    @Test
    public void noteAndCounterThatCountsDownPlaysTheTickAndStopsAtZero() throws Exception {
        // Row 1 of For Friends has a note and a counter starting at 3; each tap counts down by
        // one.
        ContentActivity activity = open(1, HOME_GREETINGS, FRIENDS).get();
        assertEquals("Tap the counter once for each friend you greet", text(activity.getWindow().getDecorView(), R.id.tv_note));
        View counter = activity.findViewById(R.id.rl_integer);
        TextView number = (TextView) activity.findViewById(R.id.tv_integer);
        assertEquals("3", number.getText().toString());
        counter.performClick();
        counter.performClick();
        assertEquals("1", number.getText().toString());
        assertTrue(counter.isEnabled());
        counter.performClick();
        assertEquals("0", number.getText().toString());
        // At 0 the counter is disabled and takes the inactive colour.
        assertFalse(counter.isEnabled());
        assertEquals(activity.getResources().getColor(R.color.content_integer_inactif_background),
                ((ColorDrawable) counter.getBackground()).getColor());
        // The alarm player is a private field, so it is read by reflection; STARTED shows it was
        // started when the count reached 0.
        java.lang.reflect.Field alarm = ContentActivity.class.getDeclaredField("mediaPlayerAlarm");
        alarm.setAccessible(true);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) alarm.get(activity)).getState());
    }

    @Test
    public void textSizeToggleIsSavedForTheNextPost() {
        ContentActivity activity = sacrifice();
        TextView content = (TextView) activity.findViewById(R.id.tv_content);
        // The text starts at 20 sp; the format action switches it to 14 sp and stores isLargeText
        // as false, which the next post opened applies, and a second toggle stores true again.
        assertEquals(sp(activity, 20), content.getTextSize(), 0.01);
        menu(activity, R.id.action_format);
        assertEquals(sp(activity, 14), content.getTextSize(), 0.01);
        assertFalse(new Setting_preference(activity).isLargeText());
        ContentActivity next = sacrifice();
        assertEquals(sp(next, 14), ((TextView) next.findViewById(R.id.tv_content)).getTextSize(), 0.01);
        menu(next, R.id.action_format);
        assertTrue(new Setting_preference(activity).isLargeText());
    }

    @Test
    public void readButtonMarksReadAndUnmarksOnlyAfterOk() {
        ContentActivity activity = sacrifice();
        // On an unread post the first tap marks post 6 read at once, and the snackbar's action
        // opens the posts list of category 21.
        activity.findViewById(R.id.fabRead).performClick();
        idle();
        assertEquals(1, db().getPostById(6).getIsread());
        assertEquals(R.drawable.ic_done_24dp, icon(activity, R.id.fabRead));
        assertEquals(activity.getString(R.string.post_is_read), snackbar(activity));
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(21, next(activity, PostsActivity.class).getIntExtra(Category.ID, 0));

        ContentActivity again = sacrifice();
        assertEquals(R.drawable.ic_done_24dp, icon(again, R.id.fabRead));
        // On a post already read, the tap only asks: the mark stays 1 until the snackbar action is
        // pressed, which clears it and restores the clear icon.
        again.findViewById(R.id.fabRead).performClick();
        idle();
        assertEquals(again.getString(R.string.post_is_not_read), snackbar(again));
        assertEquals(1, db().getPostById(6).getIsread());
        again.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(0, db().getPostById(6).getIsread());
        assertEquals(R.drawable.ic_clear_24dp, icon(again, R.id.fabRead));
    }

    @Test
    public void favouriteToggleIsSavedWithIconAndSnackbar() {
        ContentActivity activity = sacrifice();
        android.view.MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_favorite);
        assertEquals(R.drawable.ic_favorite_outline_24dp, shadowOf(item.getIcon()).getCreatedFromResId());
        // Each tap flips isfavorite in the database, swaps the menu icon between outline and
        // filled, and shows the matching snackbar.
        menu(activity, R.id.action_favorite);
        assertEquals(1, db().getPostById(6).getIsfavorite());
        assertEquals(R.drawable.ic_favorite_24dp, shadowOf(item.getIcon()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.post_is_favorite), snackbar(activity));
        menu(activity, R.id.action_favorite);
        assertEquals(0, db().getPostById(6).getIsfavorite());
        assertEquals(activity.getString(R.string.post_is_not_favorite), snackbar(activity));
    }

    @Test
    public void shareSendsThePostsText() {
        ContentActivity activity = sacrifice();
        menu(activity, R.id.action_share);
        // The chooser's EXTRA_INTENT carries the post's content as plain text.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Sacrifice is not what we give up, it is what we give to others.",
                share.getStringExtra(Intent.EXTRA_TEXT).trim());
    }

    @Test
    public void menuBackAndUpLeadOn() {
        ContentActivity activity = sacrifice();
        menu(activity, R.id.action_favorites);
        assertEquals(Post.TYPE_FAVORITE, next(activity, SearchActivity.class).getStringExtra(Post.TYPE));
        // As on home, with no handler registered for the store page, About ends in the error
        // toast.
        menu(activity, R.id.action_about);
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        menu(activity, R.id.action_home);
        // Home opens the categories screen on the post's top-level parent, id 2, Eid Wisdom.
        assertEquals(2, next(activity, CategoriesActivity.class).getIntExtra(Category.ID, 0));
        // Back opens the posts list of category 21 with POSITION set to -1.
        activity.onBackPressed();
        Intent back = next(activity, PostsActivity.class);
        assertEquals(21, back.getIntExtra(Category.ID, 0));
        assertEquals(-1, back.getIntExtra(Category.POSITION, 0));

        ContentActivity up = sacrifice();
        // The toolbar's up button leads to the same posts list as back.
        navigation(up).performClick();
        assertEquals(21, next(up, PostsActivity.class).getIntExtra(Category.ID, 0));
    }

    @Test
    public void nativeAdFailsToLoadAndThePostStays() {
        ContentActivity activity = sacrifice();
        // After two seconds of looper time the native ad view is in place and the post screen is
        // still running.
        idleFor(2000);
        ViewGroup natif = (ViewGroup) activity.findViewById(R.id.adViewNatif);
        assertTrue(natif.getChildAt(0) instanceof NativeExpressAdView);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void playerShowsDurationPlaysPausesFollowsAndResetsAtTheEnd() {
        ContentActivity activity = takbir().get();
        View screen = activity.getWindow().getDecorView();
        assertTrue(shown(screen, R.id.ll_player));
        // host() reports every track as 75300 ms long, so the end timer reads 75.3 seconds as
        // 01:15 before anything plays.
        assertEquals("01:15", text(screen, R.id.tv_end_timer_player));
        assertEquals(R.drawable.ic_repeat_one_24dp, icon(activity, R.id.ib_repeat));
        SeekBar bar = (SeekBar) activity.findViewById(R.id.sb_player);

        activity.findViewById(R.id.ib_play_pause_player).performClick();
        assertEquals(R.drawable.ic_pause_circle_outline_72dp, icon(activity, R.id.ib_play_pause_player));
        // 2050 ms of looper time moves the bar past 1900, puts the start timer at 00:02, and by
        // now the bar's maximum has taken the track length.
        idleFor(2050);
        assertEquals(AUDIO_MS, bar.getMax());
        assertTrue(bar.getProgress() >= 1900);
        assertEquals("00:02", text(screen, R.id.tv_start_timer_player));

        // Touching the bar while playing seeks to where it stands.
        bar.setProgress(60000);
        // Only an up event is sent; the bar's progress, set just before it, is the point the
        // player seeks to.
        bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        idleFor(1000);
        assertTrue(bar.getProgress() >= 60000);

        // Pausing shows the play icon; after play resumes, advancing by the full track length
        // reaches the end, which resets the bar to 0, the timer to 0:00 and the icon to play.
        activity.findViewById(R.id.ib_play_pause_player).performClick();
        assertEquals(R.drawable.ic_play_circle_outline_72dp, icon(activity, R.id.ib_play_pause_player));
        idleFor(500);
        activity.findViewById(R.id.ib_play_pause_player).performClick();
        idleFor(AUDIO_MS);
        assertEquals(R.drawable.ic_play_circle_outline_72dp, icon(activity, R.id.ib_play_pause_player));
        assertEquals(0, bar.getProgress());
        assertEquals("0:00", text(screen, R.id.tv_start_timer_player));
    }

    @Test
    public void repeatIsSavedAsAutoplayAndPlaysOnOpen() {
        ContentActivity activity = takbir().get();
        // Tapping repeat on a stopped track stores autoplay 1 for post 8 and starts playback;
        // reopening the post plays at once with the repeat icon set.
        activity.findViewById(R.id.ib_repeat).performClick();
        assertEquals(1, db().getPostById(8).getAutoplay());
        assertEquals(R.drawable.ic_repeat_24dp, icon(activity, R.id.ib_repeat));
        assertEquals(R.drawable.ic_pause_circle_outline_72dp, icon(activity, R.id.ib_play_pause_player));

        ContentActivity again = takbir().get();
        assertEquals(R.drawable.ic_repeat_24dp, icon(again, R.id.ib_repeat));
        assertEquals(R.drawable.ic_pause_circle_outline_72dp, icon(again, R.id.ib_play_pause_player));
        // Looping: the end of the track does not reset the player.
        idleFor(AUDIO_MS + 1000);
        assertEquals(R.drawable.ic_pause_circle_outline_72dp, icon(again, R.id.ib_play_pause_player));

        again.findViewById(R.id.ib_repeat).performClick();
        // Turning repeat off stores autoplay 0.
        assertEquals(0, db().getPostById(8).getAutoplay());
        // Turning repeat on while the track plays keeps it playing.
        again.findViewById(R.id.ib_repeat).performClick();
        assertEquals(R.drawable.ic_pause_circle_outline_72dp, icon(again, R.id.ib_play_pause_player));
    }

    @Test
    public void leavingWhilePlayingPostsTheNotificationAndReopeningClearsIt() {
        ActivityController<ContentActivity> controller = takbir();
        NotificationManager notifications = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // Pausing before anything has played posts no notification.
        controller.pause();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        controller.resume();
        controller.get().findViewById(R.id.ib_play_pause_player).performClick();
        // After play is pressed, pausing posts the listening notification under a fixed id;
        // opening the post again removes it.
        controller.pause();
        assertEquals("Listening to Eid takbir", shadowOf(shadowOf(notifications).getNotification(243132675))
                .getContentText().toString());
        takbir();
        assertNull(shadowOf(notifications).getNotification(243132675));
    }
}
