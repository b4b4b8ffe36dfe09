// Stand-in for the Umeng share SDK's web page to share.
package com.umeng.socialize.media;

public class UMWeb {
    public String url;
    public UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
