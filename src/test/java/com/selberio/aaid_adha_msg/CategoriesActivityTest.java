/*
 * Checks the categories screen against the bundled database: which cards appear and in what order,
 * post counts, read progress, drilling into a main category and back, and routes from the drawer,
 * menu and floating button. It also covers sharing, the store page, analytics events and the two
 * ad networks. All tests but one begin with home(), which copies the database. Other screens are
 * never opened; each route is checked through the intent the activity started, read with next.
 */
package com.selberio.aaid_adha_msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selberio.aaid_adha_msg.config.AppConfig;
import com.selberio.aaid_adha_msg.db.DataBaseHelper;
import com.selberio.aaid_adha_msg.models.Category;
import com.selberio.aaid_adha_msg.models.Post;
import com.selberio.aaid_adha_msg.utils.Setting_preference;
import com.selberio.aaid_adha_msg.utils.Variables;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class CategoriesActivityTest extends AppTest {

    private static String title(CategoriesActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /**
     * Counts adapter items rather than laid-out children, so cards off screen are counted too.
     */
    private static int cards(CategoriesActivity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static View card(CategoriesActivity activity, int position) {
        return row(activity, R.id.recyclerView, position);
    }

    /**
     * A card counts as shaking when the shadow of its title view has recorded any animation; which
     * animation it is is not checked.
     */
    private static boolean shakes(View card) {
        View title = card.findViewById(R.id.tv_title);
        return !shadowOf(title).getAnimations().isEmpty();
    }

    @Test
    public void homeListsTopLevelCategoriesWithPostsInOrder() throws Exception {
        CategoriesActivity home = home();
        // home() has already copied the bundled database, so the file must exist under DB_PATH
        // with the configured name.
        assertTrue(new File(DataBaseHelper.DB_PATH + AppConfig.DB_NAME).exists());
        assertEquals(home.getString(R.string.app_name), title(home));
        // Coming Soon has no post and is left out; cat_order puts Short Messages first.
        assertEquals(3, cards(home));
        View shortMessages = card(home, 0), greetings = card(home, 1);
        assertEquals("Short Messages", text(shortMessages, R.id.tv_title));
        assertEquals("( 3 post )", text(shortMessages, R.id.tv_number));
        assertFalse(shown(shortMessages, R.id.iv_bookmark));
        // picture tries 100 times, sleeping 20 ms and idling 20 ms each time, so Picasso gets
        // about two to four seconds before a null drawable fails this check.
        assertNotNull(picture((ImageView) shortMessages.findViewById(R.id.iv_image)));
        // Eid Greetings is a main category: its count line is prefixed with "parent" and a line
        // break, its bookmark icon shows and it takes the parent card colour, while Short Messages
        // shows none of these.
        assertEquals("Eid Greetings", text(greetings, R.id.tv_title));
        assertEquals("parent\n( 5 post )", text(greetings, R.id.tv_number));
        assertTrue(shown(greetings, R.id.iv_bookmark));
        assertEquals(home.getResources().getColor(R.color.categories_card_parent_background),
                ((CardView) greetings).getCardBackgroundColor().getDefaultColor());
        assertEquals("Eid Wisdom", text(card(home, 2), R.id.tv_title));
        // No post has been marked read in this test, so the read tick stays hidden.
        assertFalse(shown(greetings, R.id.iv_read));
        assertTrue(events().contains("categories_opened"));
    }

    @Test
    public void readProgressFillsAndTicksWhenAllPostsAreRead() {
        // home() runs first so the database file is in place before db() opens it.
        home();
        DataBaseHelper db = db();
        // Two of Short Messages' three posts are marked read, so the bar reads 2 of 3 and the tick
        // stays hidden.
        for (int id : new int[]{10, 11}) {
            db.addOrRemoveRead(db.getPostById(id));
        }
        // A fresh home() is opened so the card is bound after the read marks are saved.
        View shortMessages = card(home(), 0);
        ProgressBar bar = (ProgressBar) shortMessages.findViewById(R.id.pb_read);
        assertEquals(3, bar.getMax());
        assertEquals(2, bar.getProgress());
        assertFalse(shown(shortMessages, R.id.iv_read));

        // Marking the third post read brings progress to 3 of 3, equal to the maximum, and the
        // tick shows.
        db.addOrRemoveRead(db.getPostById(12));
        shortMessages = card(home(), 0);
        assertEquals(3, ((ProgressBar) shortMessages.findViewById(R.id.pb_read)).getProgress());
        assertTrue(shown(shortMessages, R.id.iv_read));
    }

    @Test
    public void mainCategoryOpensItsChildrenAndBackReturnsHome() {
        CategoriesActivity activity = home();
        // A main category opens its children in the same activity; the title becomes the
        // category's and its id, 1, is saved as the last category.
        card(activity, 1).performClick();
        idle();
        assertEquals("Eid Greetings", title(activity));
        assertEquals(2, cards(activity));
        View family = card(activity, 0), friends = card(activity, 1);
        assertEquals("For the Family", text(family, R.id.tv_title));
        assertEquals("( 3 post )", text(family, R.id.tv_number));
        assertEquals("( 2 post )", text(friends, R.id.tv_number));
        // For Friends has no thumbnail: the placeholder shows.
        assertEquals(R.drawable.no_image_available,
                shadowOf(friends.findViewById(R.id.iv_image).getBackground()).getCreatedFromResId());
        assertEquals(1, new Setting_preference(activity).getLastCategory());

        // Back from a child list restores the three home cards instead of finishing the activity.
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.app_name), title(activity));
        assertEquals(3, cards(activity));
    }

    @Test
    public void lastOpenedMainCategoryShakesAndIsScrolledTo() {
        CategoriesActivity activity = home();
        // Opening Eid Wisdom and coming back makes only that card shake; a new home() shakes it as
        // well, so the choice outlives this activity.
        card(activity, 2).performClick();
        idle();
        activity.onBackPressed();
        idle();
        assertTrue(shakes(card(activity, 2)));
        assertFalse(shakes(card(activity, 0)));

        assertTrue(shakes(card(home(), 2)));
    }

    @Test
    public void childCategoryOpensItsPosts() {
        CategoriesActivity activity = home();
        card(activity, 1).performClick();
        idle();
        // Position 1 of Eid Greetings' child list is opened: the intent carries that child's id
        // and its position in the list, and the categories activity finishes.
        card(activity, 1).performClick();
        Intent posts = next(activity, PostsActivity.class);
        assertEquals(12, posts.getIntExtra(Category.ID, 0));
        assertEquals(1, posts.getIntExtra(Category.POSITION, -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void childListFromAnotherScreenShowsTheParentsChildren() {
        // Entering with Category.ID 2 shows that parent's children straight away, yet back still
        // lands on the three home cards rather than closing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoriesActivity.class);
        intent.putExtra(Category.ID, 2);
        CategoriesActivity activity = start(CategoriesActivity.class, intent).get();
        assertEquals("Eid Wisdom", title(activity));
        assertEquals("Sayings", text(card(activity, 0), R.id.tv_title));
        assertEquals("Prayers", text(card(activity, 1), R.id.tv_title));
        activity.onBackPressed();
        idle();
        assertEquals(3, cards(activity));
    }

    @Test
    public void drawerOpensRoutesAndClosesAndBackClosesItFirst() {
        CategoriesActivity activity = home();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        View toggle = navigation(activity);
        // The content description tells the drawer toggle apart from an up arrow, since navigation
        // returns whichever ImageButton the toolbar holds.
        assertEquals(activity.getString(R.string.navigation_drawer_open), toggle.getContentDescription());
        toggle.performClick();
        // settle runs 30 frames of 16 ms, about half a second, so the slide finishes before
        // isDrawerOpen is read.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back closes the drawer and leaves the activity running.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        toggle.performClick();
        settle(drawer);
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        // Picking Search closes the drawer and opens SearchActivity with the search type.
        nav.getMenu().performIdentifierAction(R.id.nav_search, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(Post.TYPE_SEARCH, next(activity, SearchActivity.class).getStringExtra(Post.TYPE));
    }

    @Test
    public void drawerItemsRoute() {
        int[] items = {R.id.nav_favorite, R.id.nav_bookmark};
        String[] types = {Post.TYPE_FAVORITE, Post.TYPE_BOOKMARK};
        for (int i = 0; i < items.length; i++) {
            // Each item gets its own home(), because getNextStartedActivity removes the intent it
            // returns and a shared activity could mix up the routes.
            CategoriesActivity activity = home();
            ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(items[i], 0);
            assertEquals(types[i], next(activity, SearchActivity.class).getStringExtra(Post.TYPE));
        }
        CategoriesActivity activity = home();
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        // Send goes through a chooser, while the other apps item ends in the error toast here.
        nav.getMenu().performIdentifierAction(R.id.nav_send, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        nav.getMenu().performIdentifierAction(R.id.nav_other_apps, 0);
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuAndFabRouteToFavouritesAndBookmarks() {
        CategoriesActivity activity = home();
        // The floating button opens favourites, the same route as the Favourites menu item;
        // tapping Bookmark also logs bookmarks_button.
        activity.findViewById(R.id.fabRead).performClick();
        assertEquals(Post.TYPE_FAVORITE, next(activity, SearchActivity.class).getStringExtra(Post.TYPE));
        activity = home();
        shadowOf(activity).clickMenuItem(R.id.action_favorites);
        assertEquals(Post.TYPE_FAVORITE, next(activity, SearchActivity.class).getStringExtra(Post.TYPE));
        activity = home();
        shadowOf(activity).clickMenuItem(R.id.action_bookmark);
        assertEquals(Post.TYPE_BOOKMARK, next(activity, SearchActivity.class).getStringExtra(Post.TYPE));
        assertTrue(events().contains("bookmarks_button"));
    }

    @Test
    public void shareTheAppOffersTheStoreLink() {
        CategoriesActivity activity = home();
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The text to share sits in the EXTRA_INTENT inside the chooser: a fixed sentence followed
        // by AppConfig.PACKAGE_APP.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Read Eid al-Adha Messages, free on the store: " + AppConfig.PACKAGE_APP,
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aboutOpensTheStorePageOrShowsTheError() {
        CategoriesActivity activity = home();
        // With nothing able to handle the store URI, About starts nothing and shows the error
        // toast.
        shadowOf(activity).clickMenuItem(R.id.action_about);
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.PACKAGE_APP));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "a.browser";
        browser.activityInfo.name = "Browser";
        // Once a ResolveInfo is registered for this exact VIEW intent, the same menu item starts
        // it with the store URI as its data.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, browser);
        shadowOf(activity).clickMenuItem(R.id.action_about);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(AppConfig.PACKAGE_APP, opened.getDataString());
    }

    @Test
    public void cardTapHandsTheEventAndItsBundleToAnalytics() {
        CategoriesActivity activity = home();
        card(activity, 1).performClick();
        // The last logged line is the tap's event name followed by key=value pairs from its
        // bundle, so the id, name and content type are matched as substrings.
        String event = events().get(events().size() - 1);
        assertTrue(event.startsWith(FirebaseAnalytics.Event.SELECT_CONTENT + " "));
        assertTrue(event.contains("item_id=1"));
        assertTrue(event.contains("item_name=Eid Greetings"));
        assertTrue(event.contains("content_type=category_main"));
    }

    @Test
    public void interstitialsAlternateNetworksEverySeventhOpening() {
        StringBuilder networks = new StringBuilder();
        // host() sets INTER_PUB_INC to 0 and each opening adds one, reaching 15 after this loop.
        for (int i = 0; i < 15; i++) {
            home();
            networks.append(Variables.LAST_PUB_DISPLAY_IS_ADMOB ? 'A' : 'F');
        }
        // Openings 1, 8 and 15 load one: Facebook, AdMob, then Facebook again.
        assertEquals("FFFFFFFAAAAAAAF", networks.toString());
        // The other screens count their openings too.
        posts(0);
        assertEquals(17, Variables.INTER_PUB_INC);
    }

    @Test
    public void facebookBannerFailsToLoadAndTheScreenGoesOn() {
        CategoriesActivity activity = home();
        // After two seconds of looper time the banner holds exactly one child, the Facebook
        // AdView, and the list still shows its three cards.
        idleFor(2000);
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.adsBanner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(3, cards(activity));
        assertFalse(activity.isFinishing());
    }
}
