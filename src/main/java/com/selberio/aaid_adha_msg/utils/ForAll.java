/*
 * Static navigation helpers that take the current activity and start another screen from it. The
 * two store helpers build an ACTION_VIEW intent for a URL, start it only if the package manager
 * reports at least one handler, and otherwise show the error string as a long toast. The in-app
 * helpers put ids or a type into intent extras under keys defined on Post and Category, start the
 * target activity and then finish the caller. share is the only in-app helper that leaves the
 * caller running. The class keeps no state, so its methods can be called in any order.
 */
package com.selberio.aaid_adha_msg.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.selberio.aaid_adha_msg.CategoriesActivity;
import com.selberio.aaid_adha_msg.ContentActivity;
import com.selberio.aaid_adha_msg.CryptActivity;
import com.selberio.aaid_adha_msg.PostsActivity;
import com.selberio.aaid_adha_msg.R;
import com.selberio.aaid_adha_msg.SearchActivity;
import com.selberio.aaid_adha_msg.SplashActivity;
import com.selberio.aaid_adha_msg.config.AppConfig;
import com.selberio.aaid_adha_msg.models.Category;
import com.selberio.aaid_adha_msg.models.Post;

public class ForAll {
    /**
     * open the app's store page
     *
     * @param activity
     */
    public static void goToAbout(Activity activity) {
        final Uri APP_URL = Uri.parse(AppConfig.PACKAGE_APP);
        final Intent intentAbout = new Intent(Intent.ACTION_VIEW);
        intentAbout.setData(APP_URL);
        // Starting an ACTION_VIEW intent with no matching activity throws
        // ActivityNotFoundException, so an empty query result leads to the toast instead.
        if (activity.getPackageManager().queryIntentActivities(intentAbout, 0).size() > 0) {
            activity.startActivity(intentAbout);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * open the developer's store page
     *
     * @param activity
     */
    public static void goToOtherApps(Activity activity) {
        // Same flow as goToAbout, but with a fixed developer-page URL in place of the configured
        // one.
        final Uri APP_URL = Uri.parse("https://play.google.com/store/apps/developer?id=example-developer");
        final Intent intentAbout = new Intent(Intent.ACTION_VIEW);
        intentAbout.setData(APP_URL);
        if (activity.getPackageManager().queryIntentActivities(intentAbout, 0).size() > 0) {
            activity.startActivity(intentAbout);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * go to splash activity
     *
     * @param activity
     */
    public static void goToSplash(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        activity.startActivity(intent);
        // finish() after startActivity removes the caller from the back stack, so Back from the
        // new screen does not return to it.
        activity.finish();
    }

    /**
     * go to crypt activity
     *
     * @param activity
     */
    public static void goToCrypt(Activity activity) {
        Intent intent = new Intent(activity, CryptActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * go to categories activity
     *
     * @param activity
     * @param category
     */
    public static void goToCategories(Activity activity, Category category) {
        Intent intent = new Intent(activity, CategoriesActivity.class);
        // A null category or one with parent 0 opens CategoriesActivity with no Category.ID extra.
        // For a category whose parent is 5, the extra is 5: the parent's id is sent, not the
        // category's own id.
        if (category != null && category.getParent() != 0)
            intent.putExtra(Category.ID, category.getParent());
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * go to search activity
     *
     * @param activity
     * @param type     fetch posts by (category/favorite/search)
     */
    public static void goToSearch(Activity activity, String type) {
        Intent intent = new Intent(activity, SearchActivity.class);
        // The type is passed through unchanged, so the receiver gets exactly the string the caller
        // supplied.
        intent.putExtra(Post.TYPE, type);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * share post
     *
     * @param activity
     * @param content  the content of that page
     */
    public static void share(Activity activity, String content) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        // Wrapping the intent in a chooser makes the system list every app that can take
        // text/plain, under the share_chooser_title string; no finish() follows, so the sharing
        // screen stays open.
        final Intent chooser = Intent.createChooser(shareIntent, activity.getResources().getString(R.string.share_chooser_title));
        activity.startActivity(chooser);
    }

    /**
     * go to content activity
     *
     * @param activity
     * @param post
     */
    public static void goToContent(Activity activity, Post post) {
        Intent intent = new Intent(activity, ContentActivity.class);
        // post must be non-null, since getId() is called on it with no check.
        intent.putExtra(Post.ID, post.getId());
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * go to posts activity
     *
     * @param activity
     * @param category
     * @param position List position
     */
    public static void goToPostsByCategory(Activity activity, Category category, int position) {
        Intent intent = new Intent(activity, PostsActivity.class);
        // Unlike goToCategories, category is dereferenced with no null check, so a null category
        // throws here; the list position travels alongside the id under Category.POSITION.
        intent.putExtra(Category.ID, category.getId());
        intent.putExtra(Category.POSITION, position);
        activity.startActivity(intent);
        activity.finish();
    }

}
