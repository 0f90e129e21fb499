/*
 * Shows the posts of one category from the local database as a one-column list with a header row
 * on top, and sends the user back to the category screen or on to content, search and about
 * screens. onCreate reads the category id and position from the launching intent, loads the posts,
 * and gives that list to the inner adapter and the layout manager. The adapter keeps position 0
 * for a header about the category, so a post row at adapter position p reads list index p - 1. A
 * long press toggles a bookmark in the database and in memory, then rebinds the rows. Each
 * creation bumps a static counter in Variables and, when the counter hits a multiple of the
 * configured repeat, loads one interstitial, switching between AdMob and Facebook, and shows it as
 * soon as it loads.
 */
package com.selberio.aaid_adha_msg;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selberio.aaid_adha_msg.adapters.MyGridLayoutManager;
import com.selberio.aaid_adha_msg.config.AppConfig;
import com.selberio.aaid_adha_msg.db.DataBaseHelper;
import com.selberio.aaid_adha_msg.models.Category;
import com.selberio.aaid_adha_msg.models.Post;
import com.selberio.aaid_adha_msg.utils.ForAll;
import com.selberio.aaid_adha_msg.utils.Setting_preference;
import com.selberio.aaid_adha_msg.utils.Variables;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PostsActivity extends AppCompatActivity {

    private Typeface tfBold;
    private Typeface tfLight;
    private Toolbar toolbar;
    /**
     * Loaded from the intent's category id in onCreate; the adapter's header and every route back
     * to the categories screen use it.
     */
    private Category category;
    private List<Post> postList;
    private PostsRecyclerViewAdapter postsRecyclerViewAdapter;
    private DataBaseHelper dataBaseHelper;
    private Setting_preference pref;
    private InterstitialAd interstitialAdmob;
    private com.facebook.ads.InterstitialAd interstitialFacebook;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Shared by all analytics calls and listeners; it is replaced with a fresh Bundle before each
     * event so that extras from an earlier event are not sent again.
     */
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.posts_activity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bundle = new Bundle();
        mFirebaseAnalytics.logEvent("posts_opened", bundle);
        tfBold = Typeface.createFromAsset(getAssets(), AppConfig.FONT_BOLD);
        tfLight = Typeface.createFromAsset(getAssets(), AppConfig.FONT_LIGHT);
        pref = new Setting_preference(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        dataBaseHelper = new DataBaseHelper(this);
        // The id extra defaults to 0 when the intent does not carry it, and the result is used
        // right away without a null check.
        category = dataBaseHelper.getCategoryById(getIntent().getIntExtra(Category.ID, 0));
        // Only top-level categories (parent 0) store a last position; a missing position extra
        // defaults to 0, which passes the >= 0 test, so position 0 gets stored.
        if (getIntent().getIntExtra(Category.POSITION, 0) >= 0 && category.getParent() == 0)
            pref.updateLastCategory(getIntent().getIntExtra(Category.POSITION, 0));

        // Top-level categories pass 1 as the second argument and sub-categories pass 0, so each
        // kind of category gets its own query from DataBaseHelper.
        if (category.getParent() == 0)
            postList = dataBaseHelper.getPostsByCategory(category.getId(), 1);
        else
            postList = dataBaseHelper.getPostsByCategory(category.getId(), 0);

        RecyclerView rcPosts = (RecyclerView) findViewById(R.id.rv_posts);
        // Tells the RecyclerView that its size may change with the adapter's contents, so it
        // measures again when the data changes.
        rcPosts.setHasFixedSize(false);
        postsRecyclerViewAdapter = new PostsRecyclerViewAdapter(postList, category);
        rcPosts.setAdapter(postsRecyclerViewAdapter);

        // The layout manager and the adapter see one list.
        MyGridLayoutManager layoutManagerPosts = new MyGridLayoutManager(this, 1, postList);
        layoutManagerPosts.displayHeader(true);
        rcPosts.setLayoutManager(layoutManagerPosts);

        toolbar.setTitle("" + category.getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow does not finish the activity; it logs an event and goes to the
        // categories screen for this category, the same way the back button does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("back_toolbar_button", bundle);
                ForAll.goToCategories(PostsActivity.this, category);
            }
        });

        // Every 7th opening shows an interstitial, alternating between AdMob and Facebook
        if (Variables.INTER_PUB_INC % AppConfig.REPEAT_INTER_PUB == 0) {
            // The flag flips before the load starts, so the next qualifying opening uses the other
            // network even if this load fails. The counter is tested before it is incremented: if
            // the repeat were 7, counter values 0, 7, 14 would each load an ad.
            if (!Variables.LAST_PUB_DISPLAY_IS_ADMOB) {
                Variables.LAST_PUB_DISPLAY_IS_ADMOB = true;
                loadInterstitialAdmob();
            } else {
                Variables.LAST_PUB_DISPLAY_IS_ADMOB = false;
                loadInterstitialFacebook();
            }
        }
        // Runs on every creation, whether or not an ad was loaded; the counter lives in a static
        // field, so it counts across activity instances for as long as the process lives.
        Variables.INTER_PUB_INC++;
    }

    /**
     * Creates a new Facebook interstitial each time, attaches the listener, and starts the load;
     * nothing is shown here, because showing happens in onAdLoaded.
     */
    private void loadInterstitialFacebook() {
        interstitialFacebook = new com.facebook.ads.InterstitialAd(PostsActivity.this, "YOUR_FACEBOOK_PLACEMENT_ID");
        interstitialFacebook.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("fb_inter_clicked", bundle);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                // The ad is shown as soon as loading finishes, so it can appear at any moment
                // after the list is already on screen.
                interstitialFacebook.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                super.onInterstitialDisplayed(ad);
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("fb_inter_displayed", bundle);
            }
        });
        interstitialFacebook.loadAd();

    }

    /**
     * Builds a new AdMob interstitial, sets its unit id and listener, then loads it with a default
     * request; as with Facebook, the ad shows only when onAdLoaded fires.
     */
    private void loadInterstitialAdmob() {
        //Init Inter Ad
        interstitialAdmob = new InterstitialAd(this);
        interstitialAdmob.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        interstitialAdmob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAdmob.show();
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }


            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("admob_inter_opened", bundle);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load ads into Interstitial Ads
        interstitialAdmob.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_posts, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each handled item logs its own event before it navigates; ids not listed here go
        // straight to the superclass.
        switch (id) {
            case R.id.action_favorites:
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("favorites_button", bundle);
                ForAll.goToSearch(PostsActivity.this, Post.TYPE_FAVORITE);
                break;
            case R.id.action_about:
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("about_button", bundle);
                ForAll.goToAbout(PostsActivity.this);
                break;
            case R.id.action_home:
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("home_button", bundle);
                ForAll.goToCategories(PostsActivity.this, category);
                break;
        }
        // The superclass result is returned even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        bundle = new Bundle();
        mFirebaseAnalytics.logEvent("back_button", bundle);
        ForAll.goToCategories(PostsActivity.this, category);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The Facebook interstitial holds this activity until it is destroyed.
        if (interstitialFacebook != null) {
            interstitialFacebook.destroy();
        }
        super.onDestroy();
    }

    /**
     * Binds a header at position 0 and one card per post after it, using the activity's fonts,
     * analytics and adapter field. It holds the same list object the activity passed in, so
     * changes made through postList.set are seen by the layout manager too.
     */
    public class PostsRecyclerViewAdapter extends RecyclerView.Adapter<PostsRecyclerViewAdapter.ViewHolder> {

        private List<Post> postList;
        /**
         * Scratch reference that each bind overwrites; for this reason the click handlers fetch
         * their post again by position instead of reading this field.
         */
        private Post post;
        private DataBaseHelper dataBaseHelper;
        private Category category;
        private int defaultPostBackground;
        private int favoritePostBackground;
        /**
         * Scratch value for the title that each row bind fills in before it sets the text.
         */
        private String title;

        private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
        // IF the view under inflation and population is header or Item
        private static final int TYPE_ADAPTERVIEW = 2;

        /**
         * Keeps the given list reference and reads both card colors once here, so binding does not
         * resolve the color resources again.
         */
        public PostsRecyclerViewAdapter(List<Post> objects, Category category) {
            postList = objects;
            dataBaseHelper = new DataBaseHelper(PostsActivity.this);
            this.category = category;
            this.defaultPostBackground = ContextCompat.getColor(PostsActivity.this, R.color.posts_card_background);
            this.favoritePostBackground = ContextCompat.getColor(PostsActivity.this, R.color.posts_favorite_card_background);
        }

        @Override
        public int getItemCount() {
            // One extra slot for the header, so an empty post list still gives a count of 1, which
            // is the header showing the empty message.
            return postList.size() + 1;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Header binding: shows either the empty-list message or the category content, plus
            // the category image.
            if (holder.getItemViewType() == TYPE_HEADER) {
                holder.tvMessage.setTypeface(tfLight);
                // The returned count is not used here.
                dataBaseHelper.getCountReadPostInCategory(category);
                if (postList.size() == 0) {
                    holder.tvMessage.setText(R.string.list_null_message);
                } else {
                    holder.tvMessage.setText(category.getContent());
                }
                if (category.getImage() != null) {
                    // The category image is loaded from the app's assets; the pop-in animation
                    // only plays after a successful load, and errors are silently ignored.
                    Picasso.with(PostsActivity.this)
                            .load("file:///android_asset/category_images/" + category.getImage())
                            .into(holder.ivCategory, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    Animation animationScaleUp = AnimationUtils.loadAnimation(PostsActivity.this, R.anim.popin);
                                    AnimationSet growShrink = new AnimationSet(true);
                                    growShrink.addAnimation(animationScaleUp);
                                    holder.ivCategory.startAnimation(growShrink);
                                }

                                @Override
                                public void onError() {

                                }
                            });
                }
            } else {
                // When the list is empty, getItemCount is 1, so only the header exists; this check
                // also keeps any row from indexing an empty list.
                if (postList.size() > 0) {
                    holder.tvContent.setTypeface(tfLight);
                    holder.tvTitle.setTypeface(tfBold);
                    // Shifts by one to skip the header: adapter position 1 reads postList.get(0),
                    // and position n reads index n - 1.
                    post = postList.get(position - 1);
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the final position captured at bind time to find the post
                            // again, because the shared post field may belong to another row by
                            // the time the click happens.
                            post = postList.get(position - 1);
                            bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "" + post.getId());
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, post.getTitle());
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "post");
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                            ForAll.goToContent(PostsActivity.this, post);
                        }

                    });

                    holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // The database toggle runs first, then the in-memory flag flips the
                            // opposite way: a post at 0 becomes 1, and "1" is logged as the value,
                            // meaning it is now bookmarked.
                            post = postList.get(position - 1);
                            bundle = new Bundle();
                            dataBaseHelper.addOrRemovePostBookmark(post);
                            if (post.getBookmark() == 0) {
                                bundle.putString("value", "1");
                                post.setBookmark(1);
                            } else {
                                bundle.putString("value", "0");
                                post.setBookmark(0);
                            }
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "" + post.getId());
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, post.getTitle());
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "post");
                            mFirebaseAnalytics.logEvent("bookmark_button", bundle);
                            // Puts the same updated object back into the list and rebinds every
                            // row, header included, so the bookmark icon updates.
                            postList.set(position - 1, post);
                            postsRecyclerViewAdapter.notifyDataSetChanged();
                            return true;
                        }
                    });

                    // The preview removes HTML markup when ishtml is 1, then cuts it to
                    // LENGHT_POST_DESCRIPTION characters and adds " ...". With a limit of 100, a
                    // 150-character text shows its first 100 characters plus " ..."; a text of
                    // exactly 100 characters is left as it is.
                    if (post.getContent() != null && !post.getContent().equals("")) {

                        holder.ivText.setVisibility(View.VISIBLE);

                        if (post.getIshtml() == 1) {
                            String content = Html.fromHtml(post.getContent()).toString();
                            holder.tvContent.setText(content.length() > AppConfig.LENGHT_POST_DESCRIPTION ? content.substring(0, AppConfig.LENGHT_POST_DESCRIPTION) + " ..." : content);
                        } else {
                            holder.tvContent.setText(post.getContent().length() > AppConfig.LENGHT_POST_DESCRIPTION ? post.getContent().substring(0, AppConfig.LENGHT_POST_DESCRIPTION) + " ..." : post.getContent());
                        }
                    } else {
                        // A post with no content borrows the category's content, cut the same way,
                        // and hides the text icon; this line assumes the category content is not
                        // null.
                        holder.tvContent.setText(category.getContent().length() > AppConfig.LENGHT_POST_DESCRIPTION ? category.getContent().substring(0, AppConfig.LENGHT_POST_DESCRIPTION) + " ..." : category.getContent());
                        holder.ivText.setVisibility(View.GONE);
                    }

                    String localeImage;
                    // The image always loads into ivPost; ivImage is only visible when the post
                    // has its own thumbnail, and otherwise the category thumbnail is used.
                    if ((post.getThumbnail() != null) && !(post.getThumbnail().equals(""))) {
                        holder.ivImage.setVisibility(View.VISIBLE);
                        localeImage = "post_thumbnail/" + post.getThumbnail();
                    } else {
                        holder.ivImage.setVisibility(View.GONE);
                        localeImage = "category_thumbnail/" + category.getThumbnail();
                    }

                    Picasso.with(PostsActivity.this)
                            .load("file:///android_asset/" + localeImage)
                            .into(holder.ivPost);

                    // The title falls back in this order: the post title, then the post content
                    // (HTML removed when ishtml is 1, cut to LENGHT_POST_TITLE with " ..." added),
                    // then the no_title string.
                    title = post.getTitle();
                    if (title == null || title.equals("")) {
                        if (post.getContent() != null && !post.getContent().equals("")) {
                            if (post.getIshtml() == 1) {
                                String content = Html.fromHtml(post.getContent()).toString();
                                title = content.length() > AppConfig.LENGHT_POST_TITLE ? content.substring(0, AppConfig.LENGHT_POST_TITLE) + " ..." : content;
                            } else {
                                title = post.getContent().length() > AppConfig.LENGHT_POST_TITLE ? post.getContent().substring(0, AppConfig.LENGHT_POST_TITLE) + " ..." : post.getContent();
                            }
                        } else {
                            title = getString(R.string.no_title);
                        }
                    }
                    holder.tvTitle.setText(title);

                    // Each flag sets both visible and gone, because recycled holders may still
                    // show state from a post bound earlier.
                    if (post.getIsread() == 1) {
                        holder.ivRead.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivRead.setVisibility(View.GONE);
                    }
                    // Favorites get their own card color; both colors were resolved in the
                    // constructor.
                    if (post.getIsfavorite() == 1) {
                        holder.cvPost.setCardBackgroundColor(favoritePostBackground);
                    } else {
                        holder.cvPost.setCardBackgroundColor(defaultPostBackground);
                    }

                    // The note shows only when autoplay equals 1; any other value hides it.
                    if (post.getAutoplay() == 1) {
                        holder.tvNote.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvNote.setVisibility(View.GONE);
                    }

                    if (post.getBookmark() == 1) {
                        holder.ivBookmark.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivBookmark.setVisibility(View.GONE);
                    }

                    // The audio icon shows only for a non-empty audio value.
                    if ((post.getAudio() != null) && !(post.getAudio().equals(""))) {
                        holder.ivAudio.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivAudio.setVisibility(View.GONE);
                    }

                }
            }
        }

        @Override
        public PostsRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (viewType == TYPE_HEADER) {
                convertView = inflater.inflate(R.layout.posts_header, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.posts_row, parent, false);
            }
            return new ViewHolder(convertView);
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header; every other position is a post row.
            if (position == 0) {
                return TYPE_HEADER;
            }
            return TYPE_ADAPTERVIEW;
        }

        /**
         * One holder class serves both layouts; findViewById returns null for any id missing from
         * the inflated layout, so header binding touches only the header views and row binding
         * touches only the row views.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private View rootView;

            private ImageView ivCategory;
            private ImageView ivBookmark;

            private ImageView ivImage;
            private ImageView ivText;
            private ImageView ivAudio;
            private TextView tvNote;

            private TextView tvTitle;
            private TextView tvContent;

            private TextView tvMessage;

            private ImageView ivRead;
            private ImageView ivPost;
            private CardView cvPost;

            public ViewHolder(View itemView) {
                super(itemView);
                // The root view is kept so that click and long-click listeners cover the whole
                // row.
                rootView = itemView;
                ivCategory = (ImageView) itemView.findViewById(R.id.iv_category);
                ivBookmark = (ImageView) itemView.findViewById(R.id.iv_bookmark);

                ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
                ivText = (ImageView) itemView.findViewById(R.id.iv_text);
                ivAudio = (ImageView) itemView.findViewById(R.id.iv_audio);
                tvNote = (TextView) itemView.findViewById(R.id.tv_note);

                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvContent = (TextView) itemView.findViewById(R.id.tv_content);

                tvMessage = (TextView) itemView.findViewById(R.id.tv_message);

                ivRead = (ImageView) itemView.findViewById(R.id.iv_read);
                ivPost = (ImageView) itemView.findViewById(R.id.iv_post);
                cvPost = (CardView) itemView.findViewById(R.id.cv_post);

            }
        }
    }
}
