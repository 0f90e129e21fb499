/*
 * Lists posts from DataBaseHelper in a RecyclerView below a single header row. The Post.TYPE
 * intent extra picks one of three modes: favorites, bookmarks, or a tag search, which is the
 * default when the extra is absent. In search mode the list stays empty until an ACTION_SEARCH
 * intent arrives, either as the launch intent or through onNewIntent from the toolbar SearchView.
 * filterPosts then refills postListSearch in place and notifies the adapter. The adapter, the
 * layout manager and the filter all share that one list, while banner and interstitial ads load
 * alongside and Firebase Analytics logs user actions through the shared bundle field.
 */
package com.selberio.aaid_adha_msg;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selberio.aaid_adha_msg.adapters.MyGridLayoutManager;
import com.selberio.aaid_adha_msg.config.AppConfig;
import com.selberio.aaid_adha_msg.db.DataBaseHelper;
import com.selberio.aaid_adha_msg.models.Category;
import com.selberio.aaid_adha_msg.models.Post;
import com.selberio.aaid_adha_msg.utils.ForAll;
import com.selberio.aaid_adha_msg.utils.Variables;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {

    /**
     * Holds every searchable post returned by getPostsSearchEngine on the last filterPosts call;
     * it is only read while filtering.
     */
    private List<Post> postList = new ArrayList<>();
    /**
     * Rows shown under the header, where adapter position p maps to index p - 1. The same list
     * object is passed to MyGridLayoutManager, and filterPosts clears and refills it instead of
     * replacing it.
     */
    private List<Post> postListSearch = new ArrayList<>();
    private PostsRecyclerViewAdapter adapterRecyclerView;

    private RecyclerView recyclerView;
    private Toolbar toolbar;
    private DataBaseHelper dataBaseHelper;
    private Typeface tfBold, tfLight;
    /**
     * Set once in onCreate and never null afterwards; it picks both the data source and the header
     * text.
     */
    private String typeFetch;
    private AdView adsBannerAdmob;
    private InterstitialAd interstitialAdomb;
    private com.facebook.ads.InterstitialAd interstitialFacebook;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Replaced with a new Bundle before each analytics event, so parameters from one event are not
     * carried into the next.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bundle = new Bundle();
        mFirebaseAnalytics.logEvent("search_opened", bundle);

        loadBannerAdmob();

        tfBold = Typeface.createFromAsset(getAssets(), AppConfig.FONT_BOLD);
        tfLight = Typeface.createFromAsset(getAssets(), AppConfig.FONT_LIGHT);

        typeFetch = getIntent().getStringExtra(Post.TYPE);
        // An intent without the extra is treated as a search.
        if (typeFetch == null) typeFetch = Post.TYPE_SEARCH;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        dataBaseHelper = new DataBaseHelper(this);

        // Favorites and bookmarks load at once, each asking for flag value 1. Search mode leaves
        // the list empty here and fills it later in handleIntent. Any other type value also leaves
        // it empty.
        if (typeFetch.equals(Post.TYPE_FAVORITE)) {

            toolbar.setTitle(getString(R.string.favorites));
            postListSearch = dataBaseHelper.getPostsByFavorite(1);

        } else if (typeFetch.equals(Post.TYPE_BOOKMARK)) {

            toolbar.setTitle(getString(R.string.action_posts_bookmark));
            postListSearch = dataBaseHelper.getPostsByBookmark(1);

        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        adapterRecyclerView = new PostsRecyclerViewAdapter();
        recyclerView.setAdapter(adapterRecyclerView);

        // Built after postListSearch has been chosen above, so it receives the same list object
        // the adapter reads.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 1, postListSearch);
        //Support display Full Span for header
        layoutManager.displayHeader(true);
        recyclerView.setLayoutManager(layoutManager);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The Up arrow logs an event and hands off to ForAll.goToCategories, the same as the back
        // key and the home menu item.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("back_toolbar_button", bundle);

                ForAll.goToCategories(SearchActivity.this, null);

            }
        });

        // Only search mode reads the launch intent's query; later queries arrive through
        // onNewIntent.
        if (typeFetch.equals(Post.TYPE_SEARCH)) {
            handleIntent(getIntent());
        }

        // Show an interstitial every 7th opening, alternating between AdMob and Facebook
        if (Variables.INTER_PUB_INC % AppConfig.REPEAT_INTER_PUB == 0) {
            // The counter and the last-used network live in Variables, so they persist across
            // openings of this screen. On a triggering opening, whichever network was not flagged
            // last is loaded and the flag is flipped, alternating AdMob and Facebook.
            if (!Variables.LAST_PUB_DISPLAY_IS_ADMOB) {
                Variables.LAST_PUB_DISPLAY_IS_ADMOB = true;
                loadInterstitialAdmob();
            } else {
                Variables.LAST_PUB_DISPLAY_IS_ADMOB = false;
                loadInterstitialFacebook();
            }
        }
        // Incremented after the check, so the count seen before incrementing decides. For example,
        // with REPEAT_INTER_PUB at 3, the openings that see 0, 3 and 6 request an interstitial.
        Variables.INTER_PUB_INC++;

    }

    /**
     * Creates the banner in code, adds it to the adsBanner container and requests an ad. Of the
     * listener callbacks, only onAdOpened adds behaviour, and it just logs an event.
     */
    private void loadBannerAdmob() {

        RelativeLayout adViewContainer = findViewById(R.id.adsBanner);

        adsBannerAdmob = new AdView(this);
        adsBannerAdmob.setAdUnitId("YOUR_ADMOB_BANNER_ID");
        adsBannerAdmob.setAdSize(AdSize.SMART_BANNER);
        adViewContainer.addView(adsBannerAdmob);

        AdRequest adRequest = new AdRequest.Builder().build();
        adsBannerAdmob.loadAd(adRequest);
        adsBannerAdmob.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("admob_banner_opened", bundle);

            }
        });

    }

    /**
     * Creates a new Facebook interstitial on each call and keeps it in a field so onDestroy can
     * release it. It is shown from onAdLoaded as soon as loading finishes, and load errors only
     * reach the superclass callback.
     */
    private void loadInterstitialFacebook() {
        interstitialFacebook = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");

        interstitialFacebook.setAdListener(new AbstractAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                super.onInterstitialDisplayed(ad);

                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("fb_inter_displayed", bundle);

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                super.onInterstitialDismissed(ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                super.onError(ad, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                super.onAdLoaded(ad);

                // Show the ad
                interstitialFacebook.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                super.onAdClicked(ad);

                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("fb_inter_clicked", bundle);

            }
        });

        interstitialFacebook.loadAd();
    }

    /**
     * Same pattern for AdMob: each call makes a new interstitial, shown the moment onAdLoaded
     * fires. onAdFailedToLoad and onAdClosed do nothing.
     */
    private void loadInterstitialAdmob() {

        interstitialAdomb = new InterstitialAd(this);
        interstitialAdomb.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
        interstitialAdomb.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLoaded() {
                interstitialAdomb.show();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("admob_inter_opened", bundle);

            }
        });

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitialAdomb.loadAd(adRequest);

    }

    /**
     * Position 0 is always a header summarising the list, and positions 1 to n show postListSearch
     * entries. getItemCount is therefore size + 1, which keeps the header present when the list is
     * empty so it can show the empty message.
     */
    public class PostsRecyclerViewAdapter extends RecyclerView.Adapter<PostsRecyclerViewAdapter.ViewHolder> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ADAPTERVIEW = 2;
        /**
         * Both card colours are resolved once, when the adapter is built; posts marked favourite
         * get the second one.
         */
        private int defaultPostBackground = ContextCompat.getColor(SearchActivity.this, R.color.posts_card_background);
        private int favoritePostBackground = ContextCompat.getColor(SearchActivity.this, R.color.posts_favorite_card_background);
        private String title;
        /**
         * Scratch field shared by binding and by the click handlers; each handler re-reads it from
         * postListSearch before use.
         */
        private Post post;

        @Override
        public int getItemCount() {

            return postListSearch.size() + 1;

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // The empty-list message takes precedence over the mode. In search mode the count gets
            // an extra note when the list has exactly MAX_RESULT_IN_SEARCH entries, because
            // filterPosts stops at that size and more matches may exist.
            if (holder.getItemViewType() == TYPE_HEADER) {

                holder.tvMessage.setTypeface(tfLight);

                if (postListSearch.size() == 0) {
                    holder.tvMessage.setText(R.string.list_null_message);
                } else if (typeFetch.equals(Post.TYPE_SEARCH)) {
                    if (postListSearch.size() == AppConfig.MAX_RESULT_IN_SEARCH) {
                        // The note is joined to the format string before formatting, so both share
                        // the one count argument. For example, with MAX_RESULT_IN_SEARCH at 50 and
                        // 50 matches, the count line is followed by the note on a new line; 49
                        // matches show only the count.
                        holder.tvMessage.setText(String.format(getString(R.string.list_search_size_message) + "\n" + getString(R.string.search_max_result), postListSearch.size()));
                    } else {
                        holder.tvMessage.setText(String.format(getString(R.string.list_search_size_message), postListSearch.size()));
                    }
                } else if (typeFetch.equals(Post.TYPE_FAVORITE)) {
                    holder.tvMessage.setText(String.format(getString(R.string.list_search_size_message), postListSearch.size()));
                } else if (typeFetch.equals(Post.TYPE_BOOKMARK)) {
                    holder.tvMessage.setText(String.format(getString(R.string.list_search_size_message), postListSearch.size()));
                }

            } else {

                // With an empty list only the header exists, so post rows are reached only for
                // position 1 and up.
                if (postListSearch.size() > 0) {

                    holder.tvTitle.setTypeface(tfBold);
                    post = postListSearch.get(position - 1);

                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Re-read at click time because binding other rows may have
                            // overwritten the post field since this listener was set.
                            post = postListSearch.get(position - 1);

                            bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, post.getId() + "");
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, post.getTitle());
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "post");
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                            ForAll.goToContent(SearchActivity.this, post);
                        }
                    });

                    // Long press toggles the bookmark in the database, then flips the in-memory
                    // flag to match. A post at 0 becomes 1 and logs value "1"; otherwise it
                    // becomes 0 and logs "0". In bookmark mode the post stays listed, because the
                    // list is not reloaded. Returning true consumes the press, so no click
                    // follows.
                    holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            bundle = new Bundle();
                            post = postListSearch.get(position - 1);
                            dataBaseHelper.addOrRemovePostBookmark(post);

                            if (post.getBookmark() == 0) {
                                bundle.putString("value", "1");
                                post.setBookmark(1);
                            } else {
                                bundle.putString("value", "0");
                                post.setBookmark(0);
                            }

                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, post.getId() + "");
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, post.getTitle());
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "post");
                            mFirebaseAnalytics.logEvent("bookmark_button", bundle);

                            postListSearch.set(position - 1, post);

                            adapterRecyclerView.notifyDataSetChanged();
                            adapterRecyclerView.notifyDataSetChanged();

                            return true;
                        }
                    });

                    // When the child and parent ids are equal, the parent category is looked up;
                    // otherwise the child category is. The category is used only for the fallback
                    // thumbnail below.
                    Category category = new Category();
                    if (post.getChildCategeryId() == post.getCategeryId()) {
                        category = dataBaseHelper.getCategoryById(post.getCategeryId());
                    } else {
                        category = dataBaseHelper.getCategoryById(post.getChildCategeryId());
                    }

                    String localeImage;
                    if (post.getThumbnail() != null && !post.getThumbnail().equals("")) {
                        localeImage = "post_thumbnail/" + post.getThumbnail();
                    } else {
                        localeImage = "category_thumbnail/" + category.getThumbnail();
                    }
                    Picasso.with(SearchActivity.this).load("file:///android_asset/" + localeImage).into(holder.ivPost);

                    title = post.getTitle();

                    if (title == null || title.equals("")) {
                        title = getString(R.string.no_title);
                    }

                    holder.tvTitle.setText(title);

                    // Each state is set in both branches because recycled holders keep the colour
                    // and icon visibility of the row they last showed.
                    if (post.getIsfavorite() == 1) {
                        holder.cvPost.setCardBackgroundColor(favoritePostBackground);
                    } else {
                        holder.cvPost.setCardBackgroundColor(defaultPostBackground);
                    }

                    if (post.getBookmark() == 1) {
                        holder.ivBookmark.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivBookmark.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Header and post rows inflate different layouts. ViewHolder looks up every id in either
         * layout, so views missing from a layout stay null, and only those of the matching type
         * are used.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View convertView;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (viewType == TYPE_HEADER) {
                convertView = inflater.inflate(R.layout.search_header, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.search_posts_row, parent, false);
            }

            return new ViewHolder(convertView);
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : TYPE_ADAPTERVIEW;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView ivBookmark;
            private TextView tvTitle, tvMessage;
            private ImageView ivPost;
            private CardView cvPost;
            private View rootView;

            public ViewHolder(View itemView) {
                super(itemView);

                rootView = itemView;
                ivBookmark = itemView.findViewById(R.id.iv_bookmark);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvMessage = itemView.findViewById(R.id.tv_message);
                ivPost = itemView.findViewById(R.id.iv_post);
                cvPost = itemView.findViewById(R.id.cv_post);
            }
        }

    }

    /**
     * Reloads every searchable post from the database for each query, then scans in order. It
     * keeps posts whose tags contain the query, ignoring case, and stops once MAX_RESULT_IN_SEARCH
     * are kept. Posts with null or empty tags never match, and titles are not searched. For
     * example, "Eid" matches tags "eid,wishes", and an empty query matches every tagged post up to
     * the limit.
     */
    private void filterPosts(String query) {

        // Cleared in place so the adapter and layout manager keep holding the same list object.
        postListSearch.clear();
        postList = dataBaseHelper.getPostsSearchEngine();

        // Keep at most 128 posts whose tags contain the query
        for (int i = 0; i < postList.size() && postListSearch.size() < AppConfig.MAX_RESULT_IN_SEARCH; i++) {
            if (postList.get(i).getTags() == null || postList.get(i).getTags().equals("")) {
                continue;
            }
            if(postList.get(i).getTags().toLowerCase().contains(query.toLowerCase())){
                postListSearch.add(postList.get(i));
            }

        }

        adapterRecyclerView.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        // The ads hold this activity until they are destroyed.
        adsBannerAdmob.destroy();
        // A Facebook interstitial exists only after an opening that loaded one.
        if (interstitialFacebook != null) {
            interstitialFacebook.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this newer intent rather than the one the
        // activity was launched with.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        // Intents with other actions are ignored. Appending "" turns a null query into the title
        // text "null".
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            getSupportActionBar().setTitle(query + "");

            filterPosts(query);

            bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, query + "");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);

        }

    }

    /**
     * Connects the toolbar SearchView to this activity's searchable configuration, so submitted
     * queries return as ACTION_SEARCH intents that handleIntent processes.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);

        final MenuItem searchItem = menu.findItem(R.id.action_search);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.search_hint));

        return true;
    }

    /**
     * Only the home item is handled here; every item, including this one, is also passed to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case R.id.action_home: {

                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("home_button", bundle);

                ForAll.goToCategories(this, null);
                break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * super is not called, so the default back behaviour never runs; instead the key logs an event
     * and goes through ForAll.goToCategories.
     */
    @Override
    public void onBackPressed() {

        bundle = new Bundle();
        mFirebaseAnalytics.logEvent("back_button", bundle);

        ForAll.goToCategories(SearchActivity.this, null);
    }
}
