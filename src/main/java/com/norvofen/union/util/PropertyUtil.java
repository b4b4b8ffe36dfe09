/*
 * Loads the properties file from assets on the first getConfig call and answers every later key
 * from that cached table; the context is used only on that first call.
 */
package com.norvofen.union.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the union SDK, read once from assets/norvofen.pro.
 */
public class PropertyUtil {
    public static Properties properties = null;

    public static String getConfig(Context context, String key, String def) {
        synchronized (PropertyUtil.class) {
            if (properties == null) {
                properties = new Properties();
                try {
                    InputStream in = context.getAssets().open("norvofen.pro");
                    properties.load(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return properties.getProperty(key, def);
    }
}
