/*
 * Tests the list of posts in one category. Row 0 is a header showing the category's description,
 * and the post rows below it fall back to the content or a "no title" text when the title is
 * missing. Icons and the card colour follow each post's flags, and a long press toggles the
 * bookmark and stores it. The tests also cover an empty category, going back or up to the parent's
 * categories, and the menu items for favourites, about and home.
 */
package com.selberio.aaid_adha_msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.selberio.aaid_adha_msg.models.Category;
import com.selberio.aaid_adha_msg.models.Post;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PostsActivityTest extends AppTest {

    /**
     * List positions passed to posts(), not category ids: HOME_SHORT and HOME_GREETINGS are rows
     * of the home list, and FAMILY and FRIENDS are rows among the greetings category's children.
     */
    private static final int HOME_SHORT = 0, HOME_GREETINGS = 1, FAMILY = 0, FRIENDS = 1;

    /**
     * Row 0 is the header, so the first post is at position 1.
     */
    private static View post(PostsActivity activity, int position) {
        return row(activity, R.id.rv_posts, position);
    }

    @Test
    public void listShowsTheCategoryHeaderAndItsPosts() {
        PostsActivity activity = posts(HOME_GREETINGS, FAMILY);
        assertEquals("For the Family", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Warm greetings for parents, brothers and sisters.", text(post(activity, 0), R.id.tv_message));

        View first = post(activity, 1);
        assertEquals("Blessed Eid to the family", text(first, R.id.tv_title));
        // The preview keeps 50 characters and appends " ...". For example, the text is cut after
        // "to ev", the fiftieth character.
        assertEquals("May this Eid bring peace to our home and joy to ev ...", text(first, R.id.tv_content));
        // A favourite post gets the favourite card colour; it has an image and text but no read,
        // bookmark, audio or note marks.
        assertEquals(activity.getResources().getColor(R.color.posts_favorite_card_background),
                ((CardView) first).getCardBackgroundColor().getDefaultColor());
        assertTrue(shown(first, R.id.iv_image));
        assertTrue(shown(first, R.id.iv_text));
        for (int id : new int[]{R.id.iv_read, R.id.iv_bookmark, R.id.iv_audio, R.id.tv_note}) {
            assertFalse(shown(first, id));
        }
        assertFalse(shown(post(activity, 2), R.id.iv_image));

        // A click opens the content screen with the post's id and records an analytics event.
        first.performClick();
        assertEquals(1, next(activity, ContentActivity.class).getIntExtra(Post.ID, 0));
        assertTrue(events().contains("posts_opened"));
    }

    @Test
    public void titleAndPreviewFallBackToContentOrNoTitle() {
        PostsActivity family = posts(HOME_GREETINGS, FAMILY);
        // No title: the first 32 characters of the content.
        assertEquals("Dear mother and father, thank yo ...", text(post(family, 2), R.id.tv_title));
        // HTML is rendered as text before it is cut.
        assertEquals("Wherever we are, on Eid our hearts sit at the same ...", text(post(family, 3), R.id.tv_content));

        // The top-level list has its own untitled post whose content is HTML.
        View untitledHtml = post(posts(HOME_SHORT), 2);
        assertEquals("A short wish for a long and happ ...", text(untitledHtml, R.id.tv_title));

        // Neither title nor content: no_title, and the category's description as the preview.
        PostsActivity friends = posts(HOME_GREETINGS, FRIENDS);
        View empty = post(friends, 2);
        assertEquals(friends.getString(R.string.no_title), text(empty, R.id.tv_title));
        assertEquals("Greetings for friends near and far.", text(empty, R.id.tv_content));
        // With no content, the text icon is hidden.
        assertFalse(shown(empty, R.id.iv_text));
    }

    @Test
    public void longPressTogglesTheBookmarkAndSavesIt() {
        PostsActivity activity = posts(HOME_SHORT);
        // The bookmark change is posted, so the looper runs before the row is read again. Reading
        // through db() checks that the flag was stored, not only drawn.
        post(activity, 1).performLongClick();
        idle();
        assertTrue(shown(post(activity, 1), R.id.iv_bookmark));
        assertEquals(1, db().getPostById(10).getBookmark());

        post(activity, 1).performLongClick();
        idle();
        assertFalse(shown(post(activity, 1), R.id.iv_bookmark));
        assertEquals(0, db().getPostById(10).getBookmark());
    }

    @Test
    public void emptyCategoryShowsTheEmptyListMessage() {
        // Opening the home screen first makes sure the database is in place; category 4 is then
        // started directly by id.
        home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostsActivity.class);
        intent.putExtra(Category.ID, 4);
        PostsActivity activity = start(PostsActivity.class, intent).get();
        assertEquals(activity.getString(R.string.list_null_message), text(post(activity, 0), R.id.tv_message));
    }

    @Test
    public void backAndUpGoToTheParentsCategories() {
        PostsActivity child = posts(HOME_GREETINGS, FAMILY);
        // Back from a child category opens the parent's list, category 1, and finishes this
        // screen. Up from a top-level category opens the home list, which has no id.
        child.onBackPressed();
        assertEquals(1, next(child, CategoriesActivity.class).getIntExtra(Category.ID, 0));
        assertTrue(child.isFinishing());

        PostsActivity top = posts(HOME_SHORT);
        navigation(top).performClick();
        assertFalse(next(top, CategoriesActivity.class).hasExtra(Category.ID));
    }

    @Test
    public void menuOpensFavouritesAboutAndHome() {
        PostsActivity activity = posts(HOME_GREETINGS, FRIENDS);
        // Favourites opens the search screen in favourite mode, and about shows the error toast
        // here. Home from a child category returns to its parent's list.
        shadowOf(activity).clickMenuItem(R.id.action_favorites);
        assertEquals(Post.TYPE_FAVORITE, next(activity, SearchActivity.class).getStringExtra(Post.TYPE));
        shadowOf(activity).clickMenuItem(R.id.action_about);
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.action_home);
        assertEquals(1, next(activity, CategoriesActivity.class).getIntExtra(Category.ID, 0));
    }
}
