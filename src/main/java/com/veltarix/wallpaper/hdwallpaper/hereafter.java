/*
 * Full-screen wait screen that grouped starts when a show has a nonzero delay. It shows the
 * "crochet" text in white at the centre. After "programmed" milliseconds it finishes with
 * RESULT_OK, and grouped.onActivityResult then shows the ad.
 */
package com.veltarix.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

// shows a wait message and returns RESULT_OK once the delay has passed
public class hereafter extends Activity {

    /**
     * Name of the result extra, read from "playboy"; its value is always "".
     */
    String resultKey;
    String message;
    long delayMillis;
    CountDownTimer timer;

    @Override
    protected void onDestroy() {
        // A screen left before the delay ends gives no result; a new one starts its own timer.
        if(timer != null)
            timer.cancel();
        super.onDestroy();
    }
    @Override
    protected void  onResume(){
        super.onResume();

    }



    Bundle extras;
    SharedPreferences prefs;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extras = getIntent().getExtras();
        // Without extras the delay is 0, so no timer starts. The screen then stays until the user
        // leaves it, and no RESULT_OK is set.
        if(extras == null)
        {
            delayMillis = 0;
            message = "";
        }else
        {
            // getLong returns 0 when the extra is missing, which also means no timer.
            delayMillis = extras.getLong("programmed");
            message = extras.getString("crochet");
        }

        prefs = getSharedPreferences("crow",MODE_PRIVATE);
        resultKey = prefs.getString("playboy","");

        // Copies "chelsea" into "orig", the same write showLoaded makes before launching.
        prefs.edit().putString("orig",prefs.getString("chelsea","")).apply();


        // Window features have to be requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout mainLayout = new RelativeLayout(this);
        TextView waitTextView =  new TextView(this);

        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        waitTextView.setText(message);
        waitTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        waitTextView.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        mainLayout.addView(waitTextView, params);
        setContentView(mainLayout);

        if(delayMillis > 0)
        {
            // The tick interval equals the whole delay, so onTick does nothing and onFinish fires
            // once after delayMillis.
            timer = new CountDownTimer(delayMillis,delayMillis) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    Intent result = new Intent();
                    result.putExtra(resultKey,"");
                    setResult(RESULT_OK,result);
                    finish();
                }
            };
            timer.start();
        }

    }
}
