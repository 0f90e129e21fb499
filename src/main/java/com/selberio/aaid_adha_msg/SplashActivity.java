/*
 * Shows the splash layout without a title bar and logs an opening event. After SPLASH_DURATION
 * milliseconds, one second, it finishes itself and starts CategoriesActivity with no transition
 * animation. onCreate and onDestroy share the handler, so the pending launch can be cancelled.
 */
package com.selberio.aaid_adha_msg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SplashActivity extends AppCompatActivity {

    private static final int SPLASH_DURATION = 1000;
    private Handler handler;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_activity);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        bundle = new Bundle();
        mFirebaseAnalytics.logEvent("splash_opened", bundle);

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                Intent i = new Intent(SplashActivity.this, CategoriesActivity.class);
                // Finishing before starting keeps the splash off the back stack, and
                // overridePendingTransition(0, 0) disables the animation for this switch.
                SplashActivity.this.finish();
                SplashActivity.this.startActivity(i);

                overridePendingTransition(0, 0);
            }
        }, SPLASH_DURATION);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A splash left before its second is up opens nothing afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
