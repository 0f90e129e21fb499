/*
 * Tests the database helper against the data the app copies into place on first start. It covers a
 * copy that fails, the home list with its post counts, child categories, and post lookups through
 * the top-level or the child category column. It also covers read counts and the four per-post
 * flag toggles. Each test opens the home screen first so the copy has happened, then takes the
 * helper from db().
 */
package com.selberio.aaid_adha_msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.selberio.aaid_adha_msg.config.AppConfig;
import com.selberio.aaid_adha_msg.db.DataBaseHelper;
import com.selberio.aaid_adha_msg.models.Category;
import com.selberio.aaid_adha_msg.models.Post;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataBaseHelperTest extends AppTest {

    private DataBaseHelper db;

    @Before
    public void copied() {
        home();
        db = db();
    }

    /**
     * Renders each category as "id:countAll". For example, "3:3" is category 3 with three posts.
     */
    private static String categories(List<Category> categories) {
        List<String> rows = new ArrayList<>();
        for (Category category : categories) {
            rows.add(category.getId() + ":" + category.getCountAll());
        }
        return rows.toString();
    }

    private static String posts(List<Post> posts) {
        List<Integer> ids = new ArrayList<>();
        for (Post post : posts) {
            ids.add(post.getId());
        }
        return ids.toString();
    }

    @Test
    public void aCopyThatFailsLeavesNoFileBehind() {
        // DB_NAME is static and shared by all later tests, so the finally block must restore it
        // even when an assertion fails.
        String bundled = AppConfig.DB_NAME;
        AppConfig.DB_NAME = "not_bundled.db";
        try {
            DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
            // A name with no bundled file makes the copy fail with an Error, not a checked
            // exception.
            assertThrows(Error.class, helper::createDataBase);
            // The next start finds no file, so it copies again.
            assertFalse(new File(DataBaseHelper.DB_PATH + AppConfig.DB_NAME).exists());
        } finally {
            AppConfig.DB_NAME = bundled;
        }
    }

    @Test
    public void homeListFollowsOrderAndLeavesOutCategoriesWithoutPosts() {
        // The order 3, 1, 2 comes from the categories' order column, not from their ids, and
        // categories with no posts are not listed.
        assertEquals("[3:3, 1:5, 2:4]", categories(db.getCategories()));
    }

    @Test
    public void childrenOfAParentAreThoseWithPosts() {
        // Category 3 has posts but no children with posts, so its list is empty.
        assertEquals("[11:3, 12:2]", categories(db.getCategoriesByParent(1)));
        assertEquals("[]", categories(db.getCategoriesByParent(3)));
    }

    @Test
    public void postsByTopLevelOrByChildCategory() {
        // The second argument chooses the column. With 1, category 1 is matched as top-level and
        // gives posts 1 to 5; with 0 it is matched as a child and gives none, while child 12 gives
        // posts 4 and 5.
        assertEquals("[1, 2, 3, 4, 5]", posts(db.getPostsByCategory(1, 1)));
        assertEquals("[4, 5]", posts(db.getPostsByCategory(12, 0)));
        assertEquals("[]", posts(db.getPostsByCategory(1, 0)));
    }

    @Test
    public void readCountUsesTheTopLevelOrTheChildColumn() {
        // Posts 4 and 1 both belong to top-level category 1, but only post 4 belongs to child 12,
        // giving counts of 2 and 1.
        db.addOrRemoveRead(db.getPostById(4));
        db.addOrRemoveRead(db.getPostById(1));
        assertEquals(2, db.getCountReadPostInCategory(db.getCategoryById(1)));
        assertEquals(1, db.getCountReadPostInCategory(db.getCategoryById(12)));
    }

    @Test
    public void theFourTogglesFlipTheStoredFlag() {
        // Post 7 starts with all four flags at 0. Each toggle returns the number of rows updated,
        // and the post is read again because the toggles write to the database.
        Post post = db.getPostById(7);
        assertEquals(1, db.addOrRemoveRead(post));
        assertEquals(1, db.addOrRemoveFavorite(post));
        assertEquals(1, db.addOrRemoveAutoplay(post));
        assertEquals(1, db.addOrRemovePostBookmark(post));
        Post stored = db.getPostById(7);
        assertEquals("1111", "" + stored.getIsread() + stored.getIsfavorite() + stored.getAutoplay() + stored.getBookmark());
        db.addOrRemoveRead(stored);
        db.addOrRemoveFavorite(stored);
        db.addOrRemoveAutoplay(stored);
        db.addOrRemovePostBookmark(stored);
        stored = db.getPostById(7);
        assertEquals("0000", "" + stored.getIsread() + stored.getIsfavorite() + stored.getAutoplay() + stored.getBookmark());
        // No row has this id: nothing is updated.
        assertEquals(0, db.addOrRemoveFavorite(new Post()));
        // After post 7 is flipped back, the single favourite and the single bookmark are the ones
        // already in the bundled data.
        assertEquals(1, db.getPostsByFavorite(1).size());
        assertEquals(1, db.getPostsByBookmark(1).size());
    }
}
