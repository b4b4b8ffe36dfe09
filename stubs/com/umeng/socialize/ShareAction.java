// Stand-in for the Umeng share SDK's share action: no panel, open() answers the listener at once.
// An action carries one media, so a later withMedia replaces an earlier one.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    public Activity activity;
    public SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    public UMShareListener listener;
    public String text;
    public String subject;
    public Object media;
    // the last action opened, as the share panel would have shown it
    public static ShareAction opened;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    /**
     * Shares to the first platform: start then result when WeChat is configured and there is
     * something to share, else an error.
     */
    public void open() {
        opened = this;
        if (listener == null) {
            return;
        }
        SHARE_MEDIA platform = platforms.length > 0 ? platforms[0] : null;
        boolean configured = PlatformConfig.weixinId != null && !PlatformConfig.weixinId.isEmpty()
                && PlatformConfig.weixinSecret != null && !PlatformConfig.weixinSecret.isEmpty();
        boolean content = text != null || subject != null || media != null;
        if (platform != null && configured && content) {
            listener.onStart(platform);
            listener.onResult(platform);
        } else {
            listener.onError(platform, new IllegalStateException("nothing to share or WeChat not configured"));
        }
    }
}
