/*
 * Small app-wide helpers that reach the application through GameApplication.instance, which must
 * be set before getAppDataDir or a toast runs.
 */
package com.solrolin.netgame.arpg.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solrolin.netgame.arpg.main.GameApplication;

import java.io.File;

public class CommonUtil {

    // the app's own files folder, ending with a separator
    public static String getAppDataDir() {
        return GameApplication.instance.getFilesDir().getAbsolutePath() + File.separator;
    }

    // callable from any thread; the toast is shown on the main thread
    public static void showToast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GameApplication.instance, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, which truncates to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
