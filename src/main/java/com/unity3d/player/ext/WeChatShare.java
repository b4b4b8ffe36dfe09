/*
 * Shares to WeChat through the UMeng share library, driven by a JSON array from
 * SdkManager.handleShareCall. Outcomes go back through SdkManager.dispatchCallback with info
 * share2wx and code 1000 for success, 1001 for error or 1002 for cancel. All work runs on the UI
 * thread of the activity SdkManager stored. When both WeChat credentials are non-blank it opens a
 * share panel; otherwise it only launches the WeChat app.
 */
package com.unity3d.player.ext;

import android.content.Intent;

import com.solrolin.netgame.arpg.util.CommonUtil;
import com.norvofen.union.extend.util.Logger;
import com.norvofen.union.extend.util.ResUtil;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONArray;
import org.json.JSONException;

public class WeChatShare {

    /**
     * params is read as [title, text, url, image, int, appId, appSecret]. Element 4 must parse as
     * an int, but its value is unused. Any missing or mistyped element throws a JSONException,
     * which is reported as 1001.
     */
    public static void shareToWeChat(final String params) {
        // SdkManager's activity must already be set by configure or init2; if it is null, this
        // call throws on the caller's thread before any callback is sent.
        SdkManager.getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray jsonArray = new JSONArray(params);

                    String title = jsonArray.getString(0);
                    String text = jsonArray.getString(1);
                    String url = jsonArray.getString(2);
                    String image = jsonArray.getString(3);
                    jsonArray.getInt(4);
                    String wxAppID = jsonArray.getString(5);
                    String wxAppSecret = jsonArray.getString(6);
                    //判断是否配置了信息  配置了信息才可以弹出分享框
                    if (wxAppID.trim().length() != 0 && wxAppSecret.trim().length() != 0) {
                        //设置微信分享平台信息
                        PlatformConfig.setWeixin(wxAppID, wxAppSecret);

                        // The panel offers only WEIXIN and WEIXIN_CIRCLE. Result, error and cancel
                        // map to 1000, 1001 and 1002, and onStart reports nothing.
                        ShareAction shareAction = new ShareAction(SdkManager.getInstance().activity)
                                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {
                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {
                                        SdkManager.getInstance().dispatchCallback(1000, "share2wx", "0");
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                        SdkManager.getInstance().dispatchCallback(1001, "share2wx", "1");
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {
                                        SdkManager.getInstance().dispatchCallback(1002, "share2wx", "2");
                                    }
                                });

                        //配置分享内容
                        if (!title.isEmpty()) {
                            // Empty fields are left out. title goes to withText and text to
                            // withSubject. When both url and image are set, the image becomes the
                            // link's thumbnail, since a second media would replace the link.
                            shareAction.withText(title);
                        }
                        if (!text.isEmpty()) {
                            shareAction.withSubject(text);
                        }
                        UMWeb web = null;
                        if (!url.isEmpty()) {
                            web = new UMWeb(url);
                            shareAction.withMedia(web);
                        }
                        if (!image.isEmpty()) {
                            UMImage umImage = new UMImage(SdkManager.getInstance().activity, image);
                            if (web != null) {
                                web.setThumb(umImage);
                            } else {
                                shareAction.withMedia(umImage);
                            }
                        }

                        //弹出分享框
                        shareAction.open();
                    } else {
                        //打开微信
                        try {
                            // getLaunchIntentForPackage returns null when com.tencent.mm has no
                            // launchable activity. Code 1000 is sent as soon as startActivity
                            // returns, so it means WeChat was launched, not that anything was
                            // shared.
                            Intent intent = SdkManager.getInstance().activity.getPackageManager()
                                    .getLaunchIntentForPackage("com.tencent.mm");
                            SdkManager.getInstance().activity.startActivity(intent);
                            SdkManager.getInstance().dispatchCallback(1000, "share2wx", "0");
                        } catch (Exception e) {
                            // Any exception while launching is reported as 1001 and also shown as
                            // a localized toast.
                            SdkManager.getInstance().dispatchCallback(1001, "share2wx", "1");
                            e.printStackTrace();
                            CommonUtil.showToast(ResUtil.getStringWithUnityContext("netgame_string_share_wx_error"));
                        }
                    }
                } catch (JSONException jex) {
                    jex.printStackTrace();
                    Logger.d("share2wx 失败:" + params);
                    // Malformed params are logged in full and reported as 1001; no panel is opened
                    // and nothing is launched.
                    SdkManager.getInstance().dispatchCallback(1001, "share2wx", "1");
                }

            }
        });


    }
}
