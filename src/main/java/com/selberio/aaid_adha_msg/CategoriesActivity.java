/*
 * Shows a grid of categories read from a local database, either the top-level list or the children
 * of one category, and sends taps, toolbar menu and drawer choices to other screens through ForAll
 * helpers, logging each action to Firebase Analytics. onCreate wires the views, then posts a task
 * that creates the database and calls fetchCategories. That method chooses the home list or a
 * child list from the intent's Category.ID extra, and both paths rebuild the grid through
 * refrechRV. The inParent flag records which list is showing, so the back button returns to the
 * home list before leaving. Every creation adds a banner ad, and some creations also load an
 * interstitial that alternates between two ad networks using shared Variables counters.
 */
package com.selberio.aaid_adha_msg;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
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

import java.io.IOException;
import java.util.List;

/**
 * The activity is its own listener for drawer item selection and for the swipe-to-refresh gesture,
 * so those callbacks are the onNavigationItemSelected and onRefresh methods below.
 */
public class CategoriesActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
        , SwipeRefreshLayout.OnRefreshListener {
    /**
     * Shared by every analytics call, but each handler replaces it with a new Bundle before
     * logging, so no event carries parameters from an earlier one.
     */
    private Bundle bundle;
    /**
     * True while the children of one category are shown; set by refrechCatgeoriesByParent and
     * cleared by refrechCatgeoriesInHome, and read by onBackPressed.
     */
    private boolean inParent = false;
    private ActionBarDrawerToggle toggle;
    private Typeface tfBold, tfLight;
    private CategoriesRecyclerViewAdapter categoriesRecyclerViewAdapter;
    /**
     * Used for all category queries; the second helper below is used only to create the database
     * in the posted load task.
     */
    private DataBaseHelper dataBaseHelper;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NavigationView navigationView;
    private List<Category> categoriesList;
    private DrawerLayout drawer;
    private Toolbar toolbar;
    /**
     * Replaced on every refrechRV call, so code that scrolls it must run after refrechRV.
     */
    private MyGridLayoutManager layoutManager;
    private FloatingActionButton fab;
    private Setting_preference pref;
    /**
     * Grid position of the last main category the user opened, read from preferences at creation
     * and updated on each main-category click; the home list scrolls back to it and that card's
     * title shakes.
     */
    private int prefLastCategory;
    private DataBaseHelper dbHelper;
    //pubs
    private FirebaseAnalytics mFirebaseAnalytics;
    private InterstitialAd interstitialAdomb;
    private com.facebook.ads.InterstitialAd interstitialFacebook;
    private AdView adsBannerFacebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBaseHelper = new DataBaseHelper(CategoriesActivity.this);
        dbHelper = new DataBaseHelper(CategoriesActivity.this);
        // The layout must be inflated before any findViewById call below, or those lookups would
        // find nothing.
        setContentView(R.layout.categories_activity);
        //fireBase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bundle = new Bundle();
        mFirebaseAnalytics.logEvent("categories_opened", bundle);

        // Both typefaces are loaded once here and reused by the adapter for every row, rather than
        // read from assets on each bind.
        tfBold = Typeface.createFromAsset(getAssets(), AppConfig.FONT_BOLD);
        tfLight = Typeface.createFromAsset(getAssets(), AppConfig.FONT_LIGHT);

        //ini
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        pref = new Setting_preference(this);
        prefLastCategory = pref.getLastCategory();
        fab = (FloatingActionButton) findViewById(R.id.fabRead);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation icon to the drawer, and syncState makes the
        // icon match the drawer's current open or closed state.
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        navigationView = (NavigationView) findViewById(R.id.nav_view);


        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        swipeRefreshLayout.setOnRefreshListener(this);

        //load categories
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                //create db if not already created
                try {
                    // The database must exist before fetchCategories queries it; an IOException is
                    // ignored here and loading continues anyway.
                    dbHelper.createDataBase();
                } catch (IOException ioe) {

                }
                fetchCategories();
            }
        });

        //item sizes may vary
        recyclerView.setHasFixedSize(false);

        // The floating button opens the search screen in favorites mode, the same target as the
        // favorites menu and drawer items.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //fire base
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("favorites_button", bundle);
                ForAll.goToSearch(CategoriesActivity.this, Post.TYPE_FAVORITE);
            }
        });


        //load int pubs, alternating admob and facebook every 7th opening
        if (Variables.INTER_PUB_INC % AppConfig.REPEAT_INTER_PUB == 0) {
            if (!Variables.LAST_PUB_DISPLAY_IS_ADMOB) {
                Variables.LAST_PUB_DISPLAY_IS_ADMOB = true;
                loadInterstitialAdmob();
            } else {
                Variables.LAST_PUB_DISPLAY_IS_ADMOB = false;
                loadInterstitialFacebook();
            }
        }
        Variables.INTER_PUB_INC++;
        loadBannerFacebook();
    }

    /**
     * getIntExtra returns 0 when the extra is missing, so a missing extra and an id of 0 both give
     * the home list; any other id loads that category's children.
     */
    private void fetchCategories() {
        //get categories from db
        if (getIntent().getIntExtra(Category.ID, 0) != 0) {
            Category c = dataBaseHelper.getCategoryById(getIntent().getIntExtra(Category.ID, 0));
            refrechCatgeoriesByParent(c);
        } else {
            refrechCatgeoriesInHome();
        }
        // Loading is synchronous, so the indicator can be cleared as soon as the adapter is set.
        swipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh only hides the indicator; the list stays as it was loaded.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Builds a 320x50 Facebook banner with the configured placement id, puts it in the adsBanner
     * container and starts loading it; the listener only logs clicks to analytics.
     */
    private void loadBannerFacebook() {
        RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adsBanner);
        adsBannerFacebook = new com.facebook.ads.AdView(this, AppConfig.facebook_ban, AdSize.BANNER_320_50);
        adViewContainer.addView(adsBannerFacebook);
        adsBannerFacebook.loadAd();
        adsBannerFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("fb_banner_clicked", bundle);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The Facebook ads hold this activity until they are destroyed.
        adsBannerFacebook.destroy();
        // The Facebook interstitial exists only on the creations that chose that network, so it
        // may be null here, while the banner is created on every onCreate.
        if (interstitialFacebook != null) {
            interstitialFacebook.destroy();
        }
        super.onDestroy();
    }

    /**
     * Creates and loads the Facebook interstitial; it is shown as soon as loading finishes, and
     * its display and clicks are logged to analytics.
     */
    private void loadInterstitialFacebook() {
        interstitialFacebook = new com.facebook.ads.InterstitialAd(this, AppConfig.facebook_inter);
        interstitialFacebook.setAdListener(new com.facebook.ads.AbstractAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("fb_inter_clicked", bundle);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                // Showing the ad inside onAdLoaded means it appears over this screen whenever the
                // load completes, with no user action.
                interstitialFacebook.show();
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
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
     * Same pattern as the Facebook interstitial: the AdMob ad shows itself once loaded, and
     * opening it is logged; the close and failure callbacks do nothing.
     */
    private void loadInterstitialAdmob() {
        interstitialAdomb = new InterstitialAd(CategoriesActivity.this);
        interstitialAdomb.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAdomb.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                interstitialAdomb.show();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("admob_inter_opened", bundle);
            }
        });
        // A default request with no targeting extras starts the AdMob load.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAdomb.loadAd(adRequest);
    }

    /**
     * Loads the children of the given category, puts its title in the toolbar, uses the
     * sub-category column count, and marks the screen as inside a parent so back returns home.
     */
    private void refrechCatgeoriesByParent(Category category) {

        categoriesList = dataBaseHelper.getCategoriesByParent(category.getId());
        toolbar.setTitle(category.getTitle() + "");
        refrechRV(AppConfig.NUMBER_COLUMN_SUB_CATEGORIES);
        inParent = true;
    }

    /**
     * Reloads the top-level categories under the app name. refrechRV must run first because it
     * creates the layoutManager that is scrolled afterwards. If prefLastCategory is 4, the grid
     * opens scrolled to the fifth card.
     */
    private void refrechCatgeoriesInHome() {

        categoriesList = dataBaseHelper.getCategories();
        toolbar.setTitle(getString(R.string.app_name));
        refrechRV(AppConfig.NUMBER_COLUMN_CATEGORIES);
        inParent = false;
        layoutManager.scrollToPosition(prefLastCategory);
    }

    /**
     * Each call builds a new adapter and a new grid layout manager with the given column count, so
     * changing lists also changes the column count. The layout manager also receives the list, and
     * header and footer display are turned off.
     */
    private void refrechRV(int numCulumn) {
        categoriesRecyclerViewAdapter = new CategoriesRecyclerViewAdapter(categoriesList);
        recyclerView.setAdapter(categoriesRecyclerViewAdapter);

        layoutManager = new MyGridLayoutManager(this, numCulumn, categoriesList);

        layoutManager.displayHeader(false);
        layoutManager.displayFooter(false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Order matters: an open drawer is closed first, then a child list goes back to the home list,
     * and only on the home list does back leave the activity.
     */
    @Override
    public void onBackPressed() {
        //fire base
        bundle = new Bundle();
        mFirebaseAnalytics.logEvent("back_button", bundle);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (inParent) {
            refrechCatgeoriesInHome();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Links the toolbar SearchView to this activity's searchable configuration through
     * SearchManager and sets its hint; the crypt item is hidden on this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_categories, menu);

        //SearchManager
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.search_hint));
        menu.findItem(R.id.action_crypt).setVisible(false);
        return true;
    }

    /**
     * Each recognised item logs its own event and opens the matching screen; every path then
     * returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_bookmark:
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("bookmarks_button", bundle);
                ForAll.goToSearch(CategoriesActivity.this, Post.TYPE_BOOKMARK);
                break;
            case R.id.action_favorites:
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("favorites_button", bundle);
                ForAll.goToSearch(CategoriesActivity.this, Post.TYPE_FAVORITE);
                break;
            case R.id.action_share:
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("share_app_button", bundle);
                // The share text is the shar_this_app format filled in with the app name, then a
                // space, then AppConfig.PACKAGE_APP.
                ForAll.share(CategoriesActivity.this, String.format(getString(R.string.shar_this_app), getString(R.string.app_name)) + " " + AppConfig.PACKAGE_APP);
                break;
            case R.id.action_about:
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("about_button", bundle);
                ForAll.goToAbout(CategoriesActivity.this);
                break;
            case R.id.action_crypt:
                ForAll.goToCrypt(CategoriesActivity.this);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_favorite) {
            bundle = new Bundle();
            mFirebaseAnalytics.logEvent("favorites_button", bundle);
            ForAll.goToSearch(this, Post.TYPE_FAVORITE);
        } else if (id == R.id.nav_search) {
            bundle = new Bundle();
            mFirebaseAnalytics.logEvent("search_button", bundle);
            ForAll.goToSearch(this, Post.TYPE_SEARCH);
        } else if (id == R.id.nav_bookmark) {
            bundle = new Bundle();
            mFirebaseAnalytics.logEvent("bookmarks_button", bundle);
            ForAll.goToSearch(this, Post.TYPE_BOOKMARK);
        } else if (id == R.id.nav_about) {
            bundle = new Bundle();
            mFirebaseAnalytics.logEvent("about_button", bundle);
            ForAll.goToAbout(CategoriesActivity.this);
        } else if (id == R.id.nav_send) {
            bundle = new Bundle();
            mFirebaseAnalytics.logEvent("share_app_button", bundle);
            ForAll.share(CategoriesActivity.this, String.format(getString(R.string.shar_this_app), getString(R.string.app_name)) + " " + AppConfig.PACKAGE_APP);

        } else if (id == R.id.nav_other_apps) {
            bundle = new Bundle();
            mFirebaseAnalytics.logEvent("other_apps_button", bundle);
            ForAll.goToOtherApps(this);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Binds each Category from the list it was given into a card showing a thumbnail, title, post
     * count, read progress and parent styling. A tap on a card either drills into a main category
     * or opens its posts.
     */
    public class CategoriesRecyclerViewAdapter
            extends RecyclerView.Adapter<CategoriesRecyclerViewAdapter.ViewHolder> {

        private final List<Category> categoryList;
        /**
         * The shake animation and both card colours are loaded once in the constructor and reused
         * by every bind.
         */
        private Animation shake;
        /**
         * Holds whichever category was bound or clicked last; bind and click both reassign it
         * before use.
         */
        private Category category;
        private DataBaseHelper dataBaseHelper;
        private int defaultCategoryBackground, categoryParentBackground;

        public CategoriesRecyclerViewAdapter(List<Category> objects) {
            super();
            categoryList = objects;
            shake = AnimationUtils.loadAnimation(CategoriesActivity.this, R.anim.shake_horizontal);
            dataBaseHelper = new DataBaseHelper(CategoriesActivity.this);
            defaultCategoryBackground = ContextCompat.getColor(CategoriesActivity.this, R.color.categories_card_chld_background);
            categoryParentBackground = ContextCompat.getColor(CategoriesActivity.this, R.color.categories_card_parent_background);
        }

        @Override
        public int getItemCount() {
            return categoryList.size();
        }

        @Override
        public CategoriesRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater =
                    (LayoutInflater) CategoriesActivity.this
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View convertView = inflater.inflate(R.layout.categories_row,
                    parent, false);
            return new CategoriesRecyclerViewAdapter.ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(final CategoriesRecyclerViewAdapter.ViewHolder holder, final int position) {
            // A non-empty check on the list; getItemCount is its size, so binds are requested only
            // when it has items.
            if (categoryList.size() > 0) {

                holder.pbRead.getProgressDrawable().setColorFilter(
                        ContextCompat.getColor(CategoriesActivity.this, R.color.categories_card_pb), android.graphics.PorterDuff.Mode.SRC_IN);
                holder.tvNumber.setTypeface(tfLight);
                holder.tvTitle.setTypeface(tfBold);

                category = categoryList.get(position);
                // A null or empty thumbnail name shows the placeholder drawable; any other name is
                // loaded by Picasso from the app's category_thumbnail asset folder, scaled to fill
                // the image view and centre-cropped.
                if (category.getThumbnail() == null || category.getThumbnail().equals("")) {
                    holder.ivImage.setBackgroundResource(R.drawable.no_image_available);
                } else {
                    //load iamge for thumbnail

                    Picasso.with(CategoriesActivity.this).load("file:///android_asset/category_thumbnail/" + category.getThumbnail()).fit().centerCrop().into(holder.ivImage);
                }
                holder.tvTitle.setText(category.getTitle());

                // For 12 posts this reads "( 12 " followed by the post string and " )"; main
                // categories add the parent string and a line break in front of it.
                holder.tvNumber.setText("( " + category.getCountAll() + " " + getString(R.string.post) + " )");
                // getIsmain 0 marks a child card with the default colour and no bookmark icon; any
                // other value gets the parent colour, the icon and the parent prefix.
                if (category.getIsmain() == 0) {
                    holder.ivBookmark.setVisibility(View.GONE);
                    holder.cvCategory.setCardBackgroundColor(defaultCategoryBackground);
                } else {
                    holder.ivBookmark.setVisibility(View.VISIBLE);
                    holder.cvCategory.setCardBackgroundColor(categoryParentBackground);
                    holder.tvNumber.setText(getString(R.string.parent) + "\n" + holder.tvNumber.getText());
                }
                // A negative read count is clamped to 0 so the progress bar never gets a value
                // below its minimum.
                int countRead = dataBaseHelper.getCountReadPostInCategory(category);
                if (countRead < 0) {
                    countRead = 0;
                }

                // The bar spans the category's total posts. With 12 posts and 5 read it shows 5 of
                // 12 and hides the read mark; with 12 read, 12 minus 12 is 0 and the mark shows.
                // An empty category with 0 read also shows it.
                holder.pbRead.setMax(category.getCountAll());
                holder.pbRead.setProgress(countRead);

                if (category.getCountAll() - countRead == 0) {
                    holder.ivRead.setVisibility(View.VISIBLE);
                } else {
                    holder.ivRead.setVisibility(View.GONE);
                }

                // Only the card at the saved position shakes, and only if that category's parent
                // is 0; other cards clear their animation, so a recycled view does not keep
                // shaking a different title.
                if (prefLastCategory == position
                        && category.getParent() == 0) {
                    holder.tvTitle.startAnimation(shake);
                } else {
                    holder.tvTitle.setAnimation(null);
                }

                // The click handler looks the category up again by the bound position. A main
                // category opens its children in place and saves the position as the new
                // prefLastCategory; any other category opens its posts screen with the category
                // and position.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        category = categoryList.get(position);
                        if (category.getIsmain() == 1) {
                            bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, category.getId() + "");
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, category.getTitle());
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "category_main");
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                            refrechCatgeoriesByParent(category);
                            pref.updateLastCategory(position);
                            prefLastCategory = position;
                        } else {
                            bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, category.getId() + "");
                            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, category.getTitle());
                            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "category");
                            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                            ForAll.goToPostsByCategory(CategoriesActivity.this, category, position);
                        }

                    }
                });
            }
        }

        /**
         * Looks up each row's child views once when the row is inflated, so binding does not
         * search the view tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ProgressBar pbRead;
            private TextView tvTitle, tvNumber;
            private ImageView ivImage, ivRead, ivBookmark;
            private View rootView;
            private CardView cvCategory;

            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                pbRead = (ProgressBar) itemView.findViewById(R.id.pb_read);
                ivBookmark = (ImageView) itemView.findViewById(R.id.iv_bookmark);
                ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
                ivRead = (ImageView) itemView.findViewById(R.id.iv_read);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
                cvCategory = (CardView) itemView.findViewById(R.id.cvCategory);
            }
        }
    }
}
