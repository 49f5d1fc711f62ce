/*
 * Full-screen holding screen that AdManager starts before an interstitial: it shows the passed
 * text centered in white, waits the passed number of milliseconds, then finishes with RESULT_OK so
 * AdManager.onActivityResult shows the ad.
 */
package com.hd.holewallapaper.bestimages.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class mama extends Activity {
    /**
     * Wait time in milliseconds from the "bookstore" extra; 0 means no timer is started.
     */
    long delay;
    String resultKey;
    String message;
    Bundle extras;
    SharedPreferences prefs;
    CountDownTimer timer;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.extras = getIntent().getExtras();
        // Without extras the delay is 0, so no timer starts and the screen stays open until the
        // user leaves it.
        if (this.extras == null) {
            this.delay = 0L;
            this.message = "";
        } else {
            this.delay = this.extras.getLong("bookstore");
            this.message = this.extras.getString("numbering");
        }
        this.prefs = getSharedPreferences("upgrades", 0);
        // The "dillon" value names the extra put on the result intent.
        this.resultKey = this.prefs.getString("dillon", "");
        this.prefs.edit().putString("vsnet", this.prefs.getString("movers", "")).apply();
        // 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        requestWindowFeature(1);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, which hides the status bar.
        getWindow().setFlags(1024, 1024);
        RelativeLayout layout = new RelativeLayout(this);
        TextView textView = new TextView(this);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        textView.setText(this.message);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 20sp.
        textView.setTextSize(2, 20.0f);
        textView.setTextColor(-1);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT, and -1 turns it on.
        layoutParams.addRule(13, -1);
        layout.addView(textView, layoutParams);
        setContentView(layout);
        if (this.delay > 0) {
            // Single tick: wait the given delay, then hand back an OK result
            this.timer = new CountDownTimer(this.delay, this.delay) {
                @Override
                public void onFinish() {
                    Intent intent = new Intent();
                    intent.putExtra(mama.this.resultKey, "");
                    // -1 is RESULT_OK. The ad is shown only for this code, so leaving
                    // with Back shows nothing.
                    mama.this.setResult(-1, intent);
                    mama.this.finish();
                }

                @Override
                public void onTick(long j) {
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from setting a result and finishing after the screen is
        // already gone.
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
