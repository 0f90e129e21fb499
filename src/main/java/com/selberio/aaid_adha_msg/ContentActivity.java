/*
 * Shows one post read from the local database by the id in the launching intent: its title in the
 * toolbar, an optional note, plain or HTML content, an optional image and audio track from the app
 * assets, and an optional tap-down counter. onCreate builds the screen and wires every listener.
 * play() toggles the MediaPlayer and starts a 100 ms progress loop in SeekBarProgressUpdater,
 * which stopPlayer ends. The read, favorite and autoplay toggles first flip the value in the
 * database and then flip the same flag on the in-memory post, so icons and later checks match
 * without reloading. While audio plays, onPause posts a notification that onDestroy cancels; ads
 * and Firebase events surround most user actions.
 */
package com.selberio.aaid_adha_msg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selberio.aaid_adha_msg.config.AppConfig;
import com.selberio.aaid_adha_msg.db.DataBaseHelper;
import com.selberio.aaid_adha_msg.models.Category;
import com.selberio.aaid_adha_msg.models.Post;
import com.selberio.aaid_adha_msg.utils.ForAll;
import com.selberio.aaid_adha_msg.utils.Setting_preference;
import com.selberio.aaid_adha_msg.utils.Variables;

import java.io.IOException;
import java.io.InputStream;

/**
 * Contient les détaile du message
 * traitement ADS banniere
 */
public class ContentActivity extends AppCompatActivity {
    /**
     * Loaded once in onCreate; every toggle keeps its flags in step with the database, and all
     * listeners read it.
     */
    private Post post;
    /**
     * Created with the activity on the main thread, so the progress runnables it posts may touch
     * views.
     */
    private Handler handler = new Handler();
    private Setting_preference pref;
    /**
     * Remaining taps on the counter, starting at post.getInteger() and lowered by one per tap.
     */
    private int integer = 0;
    private ImageButton ibPlayer;
    private ImageButton ibRepeat;
    /**
     * Newest pending progress tick; stopPlayer and the completion listener remove it by this
     * reference.
     */
    private Runnable runProgressUpdater;
    /**
     * Track length read once after prepare(); used only to build the end-time label.
     */
    private int mediaFileLengthInMilliseconds;
    private TextView tvTitle;
    private TextView tvNote;
    private TextView tvContent;
    private TextView tvInteger;
    private RelativeLayout rlInteger;
    private TextView tvEndtimePlayer;
    private TextView tvStarttimePlayer;
    private SeekBar sbPlayer;
    private String title;
    private Category category;
    private ImageView imageView;
    private FloatingActionButton fab;
    private RelativeLayout llPlayer;
    /**
     * Cached copy of the text-size preference; action_format flips it together with the stored
     * preference.
     */
    private boolean prefLargeText;

    private Toolbar toolbar;
    private String image;
    /**
     * Stays null when the post has no image, and that null is what hides the image view.
     */
    private String pathImage;
    /**
     * Created only when the post names an audio file; stopPlayer releases it and sets it to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Plays the tick sound once when the counter reaches zero; released in onDestroy.
     */
    private MediaPlayer mediaPlayerAlarm;
    private DataBaseHelper dataBaseHelper;

    private NativeExpressAdView nativeExpressAdView;
    private InterstitialAd interstitialAdomb;
    private com.facebook.ads.InterstitialAd interstitialFacebook;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Shared by all event logging; each event builds a new Bundle first, so parameters from an
     * earlier event never leak into the next.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity);

        //Firebase Analytics - pour les statistics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bundle = new Bundle();
        // Logged with an empty bundle on every creation of the screen, before any content is read.
        mFirebaseAnalytics.logEvent("content_opened", bundle);

        // Pub natif-banniere en haut

        nativeExpressAdView=new NativeExpressAdView(this);
        nativeExpressAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN");
        // AdSize takes width then height in density-independent pixels, here 360 by 320.
        nativeExpressAdView.setAdSize(new AdSize(360, 320));
        // The ad view is built in code and placed in the adViewNatif container before its request
        // is sent.
        LinearLayout adMobLayout = (LinearLayout) findViewById(R.id.adViewNatif);
        adMobLayout.addView(nativeExpressAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        nativeExpressAdView.loadAd(adRequest);
        // The native ad is shown only once it has loaded and is hidden on failure or close, so an
        // empty ad takes no room.
        nativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                nativeExpressAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                nativeExpressAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                nativeExpressAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("admob_natif_opened", bundle);
            }
        });

        //Fonts
        Typeface fontMedium = Typeface.createFromAsset(getAssets(), AppConfig.FONT_BOLD);
        Typeface fontRegular = Typeface.createFromAsset(getAssets(), AppConfig.FONT_LIGHT);

        //Notification
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the "listening" notification that onPause posts under the same id, so reopening
        // this screen removes it.
        notificationManager.cancel(AppConfig.NOTIFICATION_ID);

        //Pref
        pref = new Setting_preference(this);
        // Read once here; afterwards only the action_format menu item changes the value.
        prefLargeText = pref.isLargeText();

        //DataBase
        dataBaseHelper = new DataBaseHelper(this);

        // The post id is the Post.ID extra of the launching intent, with 0 when the extra is
        // absent.
        post = dataBaseHelper.getPostById(getIntent().getIntExtra(Post.ID,0));

        // When the child category id equals the category id, the post's own category is loaded,
        // otherwise the child one; either way this category is where back, up, home and the read
        // snackbar navigate to.
        if(post.getChildCategeryId()==post.getCategeryId()){
            category = dataBaseHelper.getCategoryById(post.getCategeryId());
        }else{
            category = dataBaseHelper.getCategoryById(post.getChildCategeryId() );
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llPlayer = (RelativeLayout) findViewById(R.id.ll_player);
        tvStarttimePlayer =  (TextView) findViewById(R.id.tv_start_timer_player);
        tvEndtimePlayer =  (TextView) findViewById(R.id.tv_end_timer_player);
        sbPlayer = (SeekBar) findViewById(R.id.sb_player);
        ibPlayer = (ImageButton) findViewById(R.id.ib_play_pause_player);
        ibRepeat = (ImageButton) findViewById(R.id.ib_repeat);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvInteger = (TextView) findViewById(R.id.tv_integer);
        rlInteger = (RelativeLayout) findViewById(R.id.rl_integer);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvNote = (TextView) findViewById(R.id.tv_note);
        imageView = (ImageView) findViewById(R.id.iv_image);

        tvContent.setTypeface(fontRegular);

        // The note is shown only when it is non-null and non-empty; comparing ignoring case to an
        // empty string is the same test as equals.
        if(post.getNote()!=null&&!post.getNote().equalsIgnoreCase("")){
            tvNote.setTypeface(fontMedium);
            tvNote.setText(post.getNote());
        }else{
            tvNote.setVisibility(View.GONE);
        }

        // The counter appears only for a nonzero value. Starting at 3, three taps show 2, 1 and 0,
        // and the third tap plays the tick and disables the layout so the count cannot go below
        // zero.
        if (post.getInteger()!=0) {
           /*
           * Setting Integer Info
           */
            integer = post.getInteger();
            // Concatenating with "" passes a String; setText with a bare int would look it up as a
            // string resource id.
            tvInteger.setText(""+integer);
            rlInteger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    integer--;
                    tvInteger.setText(""+integer);
                    if(integer==0){
                        mediaPlayerAlarm = new MediaPlayer();
                        // The tick is read from the assets through a file descriptor with offset
                        // and length. Any failure to play it is swallowed, and the counter is
                        // still disabled below.
                        try {
                            AssetFileDescriptor afd  = getAssets().openFd("audio/tick.mp3");
                            mediaPlayerAlarm.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            afd.close();
                            mediaPlayerAlarm.prepare();
                            mediaPlayerAlarm.start();
                        } catch (Exception e){}
                        rlInteger.setEnabled(false);
                        rlInteger.setBackgroundColor(ContextCompat.getColor(ContentActivity.this, R.color.content_integer_inactif_background));
                    }
                }
            });
        }else{
            tvInteger.setVisibility(View.GONE);
        }

         /*
         * Setting Title
         */
            title=post.getTitle();
            // With no title, the content stands in for it, cut to LENGHT_POST_TITLE characters
            // plus " ...". HTML content is turned into plain text first, so tags never count
            // toward the limit; with a limit of 20, a 50-character text shows its first 20
            // characters and " ...".
            if(title==null||title.equals("")){
                if(post.getContent()!=null&&!post.getContent().equals("")){
                    if(post.getIshtml()==1){
                        title=Html.fromHtml(post.getContent()).toString();
                        if(title.length()>AppConfig.LENGHT_POST_TITLE){
                            title=title.substring(0, AppConfig.LENGHT_POST_TITLE)+" ...";
                        }
                    }else{
                        title=post.getContent();
                        if(title.length()>AppConfig.LENGHT_POST_TITLE){
                            title=title.substring(0, AppConfig.LENGHT_POST_TITLE)+" ...";
                        }
                    }
                }else{
                    // Neither title nor content: the no_title string resource is used.
                    title=getString(R.string.no_title);
                }
            }
        tvTitle.setTypeface(fontMedium);
        // The toolbar carries the title; tvTitle is hidden but still gets a font and a size, so
        // the size toggle acts on it too.
        toolbar.setTitle(title);
        tvTitle.setVisibility(View.GONE);

         /*
         * Setting Content
         */
        if(post.getContent()!=null&&!post.getContent().equals("")){
            // For HTML, each STRING_CHANGE[i] is replaced by STRING_TO_CHANGE[i], in index order,
            // before parsing. The arrays are paired by index, so STRING_TO_CHANGE needs at least
            // as many entries, and later replacements see the output of earlier ones.
            if(post.getIshtml()==1){
                String buffer=post.getContent();

                for (int i=0; i<AppConfig.STRING_CHANGE.length; i++){
                    buffer=buffer.replace(AppConfig.STRING_CHANGE[i], AppConfig.STRING_TO_CHANGE[i]);
                }
                tvContent.setText(Html.fromHtml(buffer));
            }else{
                tvContent.setText(post.getContent());
            }
        }else{
            tvContent.setVisibility(View.GONE);
        }

        // The initial size follows the stored preference; the action_format item applies the same
        // two sizes when toggled.
        if(prefLargeText){
            tvTitle.setTextSize(AppConfig.SIZE_LARGE);
            tvContent.setTextSize(AppConfig.SIZE_LARGE);
        }else{
            tvTitle.setTextSize(AppConfig.SIZE_SMALL);
            tvContent.setTextSize(AppConfig.SIZE_SMALL);
        }


        /*
        * Setting FAB
        */
        fab = (FloatingActionButton) findViewById(R.id.fabRead);
        // The FAB icon mirrors the read flag: clear for unread (0), done for any other value.
        if(post.getIsread()==0){
            fab.setImageResource(R.drawable.ic_clear_24dp);
        }else{
            fab.setImageResource(R.drawable.ic_done_24dp);
        }

       /**
        * Setting Audio
       */
        if(post.getAudio()!=null&&!post.getAudio().equals("")){
            llPlayer.setVisibility(View.VISIBLE);

            // The repeat icon mirrors the autoplay flag: repeat for 1, repeat-one otherwise.
            if(post.getAutoplay()==1){
                ibRepeat.setImageResource(R.drawable.ic_repeat_24dp);
            }else{
                ibRepeat.setImageResource(R.drawable.ic_repeat_one_24dp);
            }

            mediaPlayer = new MediaPlayer();
            try {
                // Audio comes from the post_audio asset folder. An asset descriptor points into
                // the packaged app, so the start offset and length must go with it to
                // setDataSource. prepare() is synchronous, so the duration is known on the next
                // line.
                AssetFileDescriptor afd=getAssets().openFd("post_audio/"+post.getAudio());
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mediaPlayer.prepare();
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds
                // Worked example: 125000 ms gives seconds 5 and minutes 2, so the label reads
                // "02:05". Minutes and seconds below ten get a leading "0".
                int seconds= (mediaFileLengthInMilliseconds / 1000) % 60 ;
                // Minutes wrap at 60, so a track of 3700000 ms gives 61 % 60 = 1 minute and 40
                // seconds, shown as "01:40".
                int minutes= (mediaFileLengthInMilliseconds / (60000)) % 60 ;

                String text=(minutes<10?"0":"")+minutes+":"+(seconds<10?"0":"")+seconds;

                tvEndtimePlayer.setText(text);
                // Each tap logs the play event, then play() starts or pauses depending on the
                // current state.
                ibPlayer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bundle = new Bundle();
                        bundle.putString("item_id", "" + post.getId());
                        bundle.putString("item_name", post.getTitle());
                        bundle.putString("content_type", "post");
                        mFirebaseAnalytics.logEvent("player_play_button", bundle);
                        play();
                    }
                });

                // performClick runs the listener right away, so playback has started before
                // looping is turned on.
                if(post.getAutoplay()==1){
                    ibPlayer.performClick();
                    mediaPlayer.setLooping(true);
                }

            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
               Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    sbPlayer.setSecondaryProgress(percent);
                }
            });

            // Runs only when a play-through ends without looping. It resets the play icon, the bar
            // and the elapsed label.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ibPlayer.setImageResource(R.drawable.ic_play_circle_outline_72dp);
                    // The progress tick still pending would write the end position over the label.
                    handler.removeCallbacks(runProgressUpdater);
                    sbPlayer.setProgress(0);
                    tvStarttimePlayer.setText("0:00");
                }
            });

        }

        /**
         * Setting Image
        */
        if(post.getImage()!=null&& !post.getImage().equals("")){
            image = post.getImage();
            pathImage = "post_images/"+image;
        }
        // If opening fails, the placeholder becomes the background and istr stays null.
        // BitmapFactory.decodeStream returns null for a null stream, so setImageBitmap clears the
        // foreground and the placeholder shows.
        if(pathImage!=null){
            InputStream istr = null;
            try {
                AssetManager assetManager = getAssets();
                istr = assetManager.open(pathImage);
            } catch (IOException e) {
                imageView.setBackgroundResource( R.drawable.no_image_available);
                e.printStackTrace();
            }
            Bitmap bmp = BitmapFactory.decodeStream(istr);
            imageView.setImageBitmap(bmp);
            if(istr!=null){
                try {
                    istr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }else{
            imageView.setVisibility(View.GONE);
        }

        //Audio
        ibRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataBaseHelper.addOrRemoveAutoplay(post);
                bundle = new Bundle();

                if(post.getAutoplay()==0){
                    bundle.putString("value", "1");
                    post.setAutoplay(1);
                    ibRepeat.setImageResource(R.drawable.ic_repeat_24dp);
                    // The play button toggles, so it is clicked only when the track is not playing.
                    if(!mediaPlayer.isPlaying()){
                        ibPlayer.performClick();
                    }
                    mediaPlayer.setLooping(true);
                }else{
                    bundle.putString("value", "0");
                    post.setAutoplay(0);
                    ibRepeat.setImageResource(R.drawable.ic_repeat_one_24dp);
                    mediaPlayer.setLooping(false);
                }

                bundle.putString("item_id", "" + post.getId());
                bundle.putString("item_name", post.getTitle());
                bundle.putString("content_type", "post");
                mFirebaseAnalytics.logEvent("player_repeat_button", bundle);
            }
        });

        //Post lue
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (post.getIsread() == 0) {
                    dataBaseHelper.addOrRemoveRead(post);
                    post.setIsread(1);
                    fab.setImageResource(R.drawable.ic_done_24dp);

                    Snackbar.make(fab, getString(R.string.post_is_read), Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ForAll.goToPostsByCategory(ContentActivity.this, category, -1);
                            bundle = new Bundle();
                            bundle.putString("value", "1");
                            bundle.putString("item_id", "" + post.getId());
                            bundle.putString("item_name", post.getTitle());
                            bundle.putString("content_type", "post");
                            mFirebaseAnalytics.logEvent("post_read", bundle);
                        }
                    })
                    .show();
                }else {

                    Snackbar.make(fab, getString(R.string.post_is_not_read), Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.ok), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dataBaseHelper.addOrRemoveRead(post);
                            post.setIsread(0);
                            fab.setImageResource(R.drawable.ic_clear_24dp);
                            bundle = new Bundle();
                            bundle.putString("value", "0");
                            bundle.putString("item_id", "" + post.getId());
                            bundle.putString("item_name", post.getTitle());
                            bundle.putString("content_type", "post");
                            mFirebaseAnalytics.logEvent("read_button", bundle);
                        }

                    }).show();
                }
            }
        });
        //Audio player
        sbPlayer.setOnTouchListener(new View.OnTouchListener() {
            // A touch listener runs before the SeekBar handles the event itself, so each event
            // seeks to the progress left by the previous one. Progress is in milliseconds because
            // play() sets the maximum to the duration. Returning false lets the bar still process
            // the touch and move its thumb.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaPlayer.isPlaying()) {
                    SeekBar sb = (SeekBar)v;
                    int playPositionInMillisecconds = sb.getProgress();
                    mediaPlayer.seekTo(playPositionInMillisecconds);
                }
                return false;
            }
        });

        //Toolbar configuration
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("back_toolbar_button", bundle);
                // Up leads to the category's post list instead of simply finishing this screen.
                ForAll.goToPostsByCategory(ContentActivity.this, category, -1);
            }
        });

        /**
         * Pub Inters
         * Every 7th opening, alternating between Admob and Facebook
         */
        if(Variables.INTER_PUB_INC%AppConfig.REPEAT_INTER_PUB==0){
            if (!Variables.LAST_PUB_DISPLAY_IS_ADMOB) {
                Variables.LAST_PUB_DISPLAY_IS_ADMOB = true;
                loadInterstitialAdmob();
            } else {
                Variables.LAST_PUB_DISPLAY_IS_ADMOB = false;
                loadInterstitialFacebook();
            }
        }
        // The increment comes after the check, so the opening whose counter is divisible by the
        // repeat is the one that shows an ad.
        Variables.INTER_PUB_INC++;
    }

    /**
     * Pub Inters Facebook
     */
    private void loadInterstitialFacebook() {
        // The Facebook interstitial is shown as soon as it loads. Load errors and dismissal do
        // nothing beyond the base class; the ad is destroyed in onDestroy.
        interstitialFacebook = new com.facebook.ads.InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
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
     * Pub Inters Admob
     */
    private void loadInterstitialAdmob(){
        // The AdMob interstitial is shown as soon as it loads; failures and closing are ignored,
        // so no retry is made.
        interstitialAdomb = new InterstitialAd(this);
        interstitialAdomb.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/MMMMMMMMMM");

        interstitialAdomb.setAdListener(new AdListener(){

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

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdClosed() {
            }

        });

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAdomb.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_content, menu);
        // The favorite icon is set from the post's flag when the menu is built; later toggles
        // change the icon on the item directly.
        MenuItem menuItem=menu.findItem(R.id.action_favorite);
        if(post.getIsfavorite()==0){
            menuItem.setIcon(R.drawable.ic_favorite_outline_24dp);
        }else{
            menuItem.setIcon(R.drawable.ic_favorite_24dp);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id){
            // Flips the text size for both views and stores it. The logged value is the size
            // before the change, so "BIG" means the user switched to small.
            case R.id.action_format:
                bundle = new Bundle();
                if(prefLargeText){
                    bundle.putString("value", "BIG");
                    pref.updateLargeText(false);
                    prefLargeText=false;
                    tvContent.setTextSize(AppConfig.SIZE_SMALL);
                    tvTitle.setTextSize(AppConfig.SIZE_SMALL);
                }else{
                    bundle.putString("value", "SMALL");
                    pref.updateLargeText(true);
                    prefLargeText=true;
                    tvContent.setTextSize(AppConfig.SIZE_LARGE);
                    tvTitle.setTextSize(AppConfig.SIZE_LARGE);
                }
                bundle.putString("item_id", "" + post.getId());
                bundle.putString("item_name", post.getTitle());
                bundle.putString("content_type", "post");
                mFirebaseAnalytics.logEvent("text_size_button", bundle);
                break;

            case R.id.action_favorites:
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("favorites_button", bundle);
                ForAll.goToSearch(this,Post.TYPE_FAVORITE);
                break;
            case R.id.action_home:
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("home_button", bundle);
                ForAll.goToCategories(this, category);
                break;
            case R.id.action_about:
                bundle = new Bundle();
                mFirebaseAnalytics.logEvent("about_button", bundle);
                ForAll.goToAbout(this);
                break;
            case R.id.action_share:
                // Only a null content falls back to the app-invitation message with the app name
                // and package. HTML is converted to plain text, and an empty string is shared as
                // it is.
                String messageToShare = "";
                if (post.getContent() == null) {
                    messageToShare = String.format(getString(R.string.shar_this_app), getString(R.string.app_name)) + " " + AppConfig.PACKAGE_APP;
                }else{
                    if(post.getIshtml()==1){
                        messageToShare = Html.fromHtml(post.getContent()).toString();
                    }else{
                        messageToShare = post.getContent();
                    }
                }
                bundle = new Bundle();
                bundle.putString("item_id", "" + post.getId());
                bundle.putString("item_name", post.getTitle());
                bundle.putString("content_type", "post");
                mFirebaseAnalytics.logEvent("share_button", bundle);
                ForAll.share(this, messageToShare);
                break;

            case R.id.action_favorite:
                // The same toggle order as the read and repeat buttons: database first, then the
                // in-memory flag flipped from its old value, then the icon and a snackbar anchored
                // to the FAB.
                dataBaseHelper.addOrRemoveFavorite(post);
                bundle = new Bundle();
                if(post.getIsfavorite()==0){
                    bundle.putString("value", "1");
                    post.setIsfavorite(1);
                    item.setIcon(R.drawable.ic_favorite_24dp);
                    Snackbar.make(fab, getString(R.string.post_is_favorite), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else{
                    bundle.putString("value", "0");
                    post.setIsfavorite(0);
                    item.setIcon(R.drawable.ic_favorite_outline_24dp);
                    Snackbar.make(fab, getString(R.string.post_is_not_favorite), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                bundle.putString("item_id", "" + post.getId());
                bundle.putString("item_name", post.getTitle());
                bundle.putString("content_type", "post");
                mFirebaseAnalytics.logEvent("favorite_button", bundle);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

     /*
     * Update the seek bar and the elapsed time while the audio is playing
     */
     private void SeekBarProgressUpdater() {
        if (mediaPlayer.isPlaying()) {
            runProgressUpdater = new Runnable() {
                @Override
                public void run() {
                    // The next tick is posted before the label is updated, and it overwrites
                    // runProgressUpdater. That keeps the field pointing at the newest pending
                    // runnable, which stopPlayer removes.
                    SeekBarProgressUpdater();
                    int position = mediaPlayer.getCurrentPosition();
                    int seconds= (position / 1000) % 60 ;
                    int minutes= (position / (60000)) % 60 ;
                    String text=(minutes<10?"0":"")+minutes+":"+(seconds<10?"0":"")+seconds;
                    tvStarttimePlayer.setText(text);
                }
            };

            sbPlayer.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(runProgressUpdater, 100L);
        }
    }

    /*
     * Stop media player
     */
    private void stopPlayer() {

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;

            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(1000);
            anim.setStartOffset(20);
            anim.setRepeatCount(Animation.INFINITE);
            tvStarttimePlayer.startAnimation(anim);


            ibPlayer.setImageResource(R.drawable.ic_play_circle_outline_72dp);
        }
        handler.removeCallbacks(runProgressUpdater);
    }

    /*
     * Method to play audio
     */
    private void play(){
        sbPlayer.setMax(mediaPlayer.getDuration());
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            ibPlayer.setImageResource(R.drawable.ic_pause_circle_outline_72dp);

            tvStarttimePlayer.clearAnimation();

        } else {
            mediaPlayer.pause();

            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(1000);
            anim.setStartOffset(20);
            anim.setRepeatCount(Animation.INFINITE);
            tvStarttimePlayer.startAnimation(anim);

            ibPlayer.setImageResource(R.drawable.ic_play_circle_outline_72dp);
        }

        SeekBarProgressUpdater();
    }

    @Override
    public void onBackPressed() {
        bundle = new Bundle();
        mFirebaseAnalytics.logEvent("back_button", bundle);
        ForAll.goToPostsByCategory(ContentActivity.this, category, -1);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A notification is posted only when the post has audio and it is playing while the screen
        // leaves the foreground. Its intent is the launching intent with CLEAR_TOP and SINGLE_TOP,
        // so tapping it brings back this existing instance. FLAG_CANCEL_CURRENT replaces any
        // earlier pending intent with request code 0, and auto-cancel removes the notification
        // when tapped.
        if(post.getAudio()!=null&&!post.getAudio().equals("")){
            if(mediaPlayer.isPlaying()){

                int icon= R.mipmap.ic_launcher;

                Intent intent = getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);

                PendingIntent resultPendingIntent = PendingIntent.getActivity(ContentActivity.this,0, intent,PendingIntent.FLAG_CANCEL_CURRENT);

                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                NotificationCompat.Builder mBuilder=new NotificationCompat.Builder(ContentActivity.this);
                Notification notification = mBuilder.setSmallIcon(icon)
                        .setTicker(getString(R.string.app_name))
                        .setWhen(0)
                        .setAutoCancel(true)
                        .setContentTitle( getString(R.string.app_name))
                        .setStyle(inboxStyle)
                        .setContentIntent(resultPendingIntent)
                        .setContentText(String.format(getString(R.string.lesting_music),title))
                        .build();
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(AppConfig.NOTIFICATION_ID, notification);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releases the player and stops the progress loop before the activity is torn down, so no
        // tick runs against a released player. The "listening" notification goes with the player,
        // and the counter's tick player is released too.
        stopPlayer();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(AppConfig.NOTIFICATION_ID);
        if(mediaPlayerAlarm!=null){
            mediaPlayerAlarm.release();
        }
        // The ads hold this activity until they are destroyed.
        nativeExpressAdView.destroy();
        // The Facebook interstitial exists only if this opening loaded one.
        if(interstitialFacebook!=null){
            interstitialFacebook.destroy();
        }
        super.onDestroy();
    }

}
