/*
 * Builds a black loading screen in code from the static title and content, then schedules two
 * independent delays from onCreate on its handler. The static setters write state shared by every
 * launch, so title and content must be set before the activity starts; values set later only show
 * on the next launch.
 */
package com.solrolin.netgame.arpg.thirdparty.netsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unity3d.player.ext.SdkManager;

/**
 * Loading screen shown before payment: it starts SdkManager.pay2 after jumpDelay ms and closes
 * itself after finishDelay ms. The settings come from payload.pro through the static setters.
 */
public class PayLoadActivity extends Activity {
    public static String payData;
    public static String loadingTitle = "";
    public static String loadingContent = "";
    public static long jumpDelay = 1000;
    public static long finishDelay = 10000;

    /**
     * Created while the activity is constructed on the main thread, so both runnables run on the
     * main thread.
     */
    public Handler handler = new Handler();

    public static void setPayData(String data) {
        payData = data;
    }

    public static void setLoadingTitle(String title) {
        loadingTitle = title;
    }

    public static void setLoadingContent(String content) {
        loadingContent = content;
    }

    public static void setJumpDelay(long delay) {
        jumpDelay = delay;
    }

    public static void setFinishDelay(long delay) {
        finishDelay = delay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.BLACK);
        TextView title = new TextView(this);
        title.setText(loadingTitle);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        TextView content = new TextView(this);
        content.setText(loadingContent);
        content.setTextColor(Color.LTGRAY);
        layout.addView(title);
        layout.addView(content);
        setContentView(layout);

        // payData is read when the delay ends, since startPay sets it after startActivity
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().pay2(payData);
            }
        }, jumpDelay);
        // Both delays count from onCreate, not from each other: with the defaults, pay2 runs at 1
        // s and finish at 10 s. Nothing removes the callbacks, so each still runs once its delay
        // ends, even if the screen closed earlier.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, finishDelay);
    }
}
