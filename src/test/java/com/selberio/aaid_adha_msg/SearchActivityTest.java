/*
 * Tests the screen that lists search results, favourites or bookmarks. A query is matched without
 * regard to case against the posts' tags, and the results stop at 128 with a note. Row 0 is a
 * header showing the count or the empty-list message, and the toolbar title shows the query or the
 * list's name. The tests also check bookmarking from a result, opening a post, going back to the
 * home list, and that the ad banner leaves the list in place.
 */
package com.selberio.aaid_adha_msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.selberio.aaid_adha_msg.models.Category;
import com.selberio.aaid_adha_msg.models.Post;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SearchActivityTest extends AppTest {

    /**
     * Starts the screen directly with a search intent carrying the query, after the home screen
     * has put the database in place.
     */
    private static ActivityController<SearchActivity> search(String query) {
        home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        return start(SearchActivity.class, intent);
    }

    /**
     * Opens a list through a home menu item and checks the type the intent carries.
     */
    private static SearchActivity list(String type, int fromMenuItem) {
        CategoriesActivity home = home();
        shadowOf(home).clickMenuItem(fromMenuItem);
        SearchActivity activity = follow(home, SearchActivity.class);
        assertEquals(type, activity.getIntent().getStringExtra(Post.TYPE));
        return activity;
    }

    private static int results(SearchActivity activity) {
        // The header is counted by the adapter, so one is taken off.
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount() - 1;
    }

    private static String header(SearchActivity activity) {
        return text(row(activity, R.id.recyclerView, 0), R.id.tv_message);
    }

    private static String title(SearchActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void searchListsPostsWhoseTagsContainTheQuery() {
        // The drawer's "search" opens the screen empty; the search box sends the query to it.
        CategoriesActivity home = home();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_search, 0);
        // The drawer's intent carries no query, so the list starts empty.
        ActivityController<SearchActivity> controller = start(SearchActivity.class, next(home, SearchActivity.class));
        SearchActivity activity = controller.get();
        assertEquals(activity.getString(R.string.list_null_message), header(activity));

        // The query arrives as a new intent to the running screen; the title becomes the query and
        // the search is recorded as an analytics event.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Takbir"));
        idle();
        assertEquals("Takbir", title(activity));
        assertEquals("1 posts", header(activity));
        View row = row(activity, R.id.recyclerView, 1);
        assertEquals("Eid takbir", text(row, R.id.tv_title));
        assertTrue(events().contains("search search_term=Takbir"));

        // A long press stores the bookmark for post 8, and a click opens that same post.
        row.performLongClick();
        idle();
        assertEquals(1, db().getPostById(8).getBookmark());
        assertTrue(shown(row(activity, R.id.recyclerView, 1), R.id.iv_bookmark));
        row(activity, R.id.recyclerView, 1).performClick();
        assertEquals(8, next(activity, ContentActivity.class).getIntExtra(Post.ID, 0));
    }

    @Test
    public void matchingIgnoresCaseAndSkipsPostsWithoutTags() {
        // The title keeps the query as typed, while the five results match "eid" in any case.
        SearchActivity activity = search("EID").get();
        assertEquals("EID", title(activity));
        assertEquals(5, results(activity));
        assertEquals("5 posts", header(activity));
        // Every post has "" in its tags but the one without tags.
        assertEquals(11, results(search("").get()));
        // An untitled result shows the no-title text, and a query that matches nothing shows the
        // empty-list message instead of a count.
        SearchActivity untitled = search("blessing").get();
        assertEquals(untitled.getString(R.string.no_title), text(row(untitled, R.id.recyclerView, 1), R.id.tv_title));
        SearchActivity none = search("lantern").get();
        assertEquals(0, results(none));
        assertEquals(none.getString(R.string.list_null_message), header(none));
    }

    @Test
    public void resultsStopAt128WithANote() {
        home();
        // 130 extra posts tagged "extra" are inserted into category 3, so there are more matches
        // than the 128 shown.
        SQLiteDatabase database = db().getWritableDatabase();
        for (int i = 0; i < 130; i++) {
            ContentValues post = new ContentValues();
            post.put("po_title", "Extra " + i);
            post.put("po_category_id", 3);
            post.put("po_child_category_id", 3);
            post.put("po_tags", "extra");
            database.insert("post", null, post);
        }
        database.close();
        SearchActivity activity = search("extra").get();
        assertEquals(128, results(activity));
        // At the cap, the note is added to the count on a new line.
        assertEquals("128 posts\n" + activity.getString(R.string.search_max_result), header(activity));
    }

    @Test
    public void favouritesListsTheFavouritePosts() {
        SearchActivity activity = list(Post.TYPE_FAVORITE, R.id.action_favorites);
        // The favourites title is a string resource, and its single row keeps the favourite card
        // colour.
        assertEquals(activity.getString(R.string.favorites), title(activity));
        assertEquals("1 posts", header(activity));
        View row = row(activity, R.id.recyclerView, 1);
        assertEquals("Blessed Eid to the family", text(row, R.id.tv_title));
        assertEquals(activity.getResources().getColor(R.color.posts_favorite_card_background),
                ((CardView) row).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void bookmarksListsTheBookmarkedPosts() {
        // The single bookmarked post shows its bookmark icon.
        SearchActivity activity = list(Post.TYPE_BOOKMARK, R.id.action_bookmark);
        assertEquals(activity.getString(R.string.action_posts_bookmark), title(activity));
        assertEquals("1 posts", header(activity));
        View row = row(activity, R.id.recyclerView, 1);
        assertEquals("A prayer for peace", text(row, R.id.tv_title));
        assertTrue(shown(row, R.id.iv_bookmark));
    }

    @Test
    public void backUpAndHomeGoToTheHomeList() {
        // Back, the home menu item and the navigation button all open the home list without a
        // category id.
        SearchActivity activity = search("eid").get();
        activity.onBackPressed();
        assertFalse(next(activity, CategoriesActivity.class).hasExtra(Category.ID));
        shadowOf(activity).clickMenuItem(R.id.action_home);
        assertFalse(next(activity, CategoriesActivity.class).hasExtra(Category.ID));
        navigation(activity).performClick();
        assertFalse(next(activity, CategoriesActivity.class).hasExtra(Category.ID));
    }

    @Test
    public void admobBannerFailsToLoadAndTheListStays() {
        SearchActivity activity = search("eid").get();
        // Two seconds let the banner's load attempt run; the banner view is still placed and the
        // five results remain.
        idleFor(2000);
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.adsBanner);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(5, results(activity));
    }
}
