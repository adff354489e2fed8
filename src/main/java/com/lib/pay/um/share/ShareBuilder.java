/*
 * Collects share settings through chained setters; share(activity) then turns them into a
 * ShareAction. The ShareEnue platform maps to a SHARE_MEDIA value, WEIXIN by default. String
 * content that starts with "http" becomes a web link with optional thumbnail, title and
 * description; any other string is sent as text with an optional image. SDK events come back
 * through umShareListener, which maps the SDK platform back to ShareEnue and calls whichever of
 * the four listeners are set at that moment.
 */
package com.lib.pay.um.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.opensdk.utils.Log;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

public class ShareBuilder {

    private Object             content; //只处理String
    /**
     * Accepts a String, File, Integer, Bitmap or byte[]; any other type results in no image.
     */
    private Object             image;
    private String             title;
    private String             description;
    private ShareEnue          platform = ShareEnue.WEIXIN;
    private ShareCancelListener cancelListener;
    private ShareErrorListener  errorListener;
    private ShareResultListener resultListener;
    private ShareStartListener  startListener;

    /**
     * Builds a new UMImage on each call from whichever of the accepted types image holds, or
     * returns null.
     */
    private UMImage createImage(Activity activity) {
        if (image == null)
            return null;
        if (image instanceof String) {
            return new UMImage(activity, (String) image);
        } else if (image instanceof File) {
            return new UMImage(activity, (File) image);
        } else if (image instanceof Integer) {
            return new UMImage(activity, (Integer) image);
        } else if (image instanceof Bitmap) {
            return new UMImage(activity, (Bitmap) image);

        } else if (image instanceof byte[]) {
            return new UMImage(activity, (byte[]) image);
        }else {
            return null;
        }
    }
    public void share(Activity activity) {
        // With no content, nothing is shared and no listener is called.
        if (content == null)
            return;
        // Stays WEIXIN for any platform value the switch below does not list.
        SHARE_MEDIA type = SHARE_MEDIA.WEIXIN;

        switch (platform){
            case SINA:
                type = SHARE_MEDIA.SINA;
                break;
            case QQ:
                type = SHARE_MEDIA.QQ;
                break;
            case WEIXIN:
                type = SHARE_MEDIA.WEIXIN;
                break;
            case WEIXIN_CIRCLE:
                type = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case QZONE:
                type = SHARE_MEDIA.QZONE;
                break;
        }
        // The callback is attached before share() so every SDK event for this share reaches
        // umShareListener.
        ShareAction shareAction = new ShareAction(activity)
                                            .setPlatform(type)
                                            .setCallback(umShareListener);
        if (content instanceof String) {
            String str = (String)content;
            if (!TextUtils.isEmpty(str) && str.startsWith("http")) {
                UMWeb web = new UMWeb(str);
                UMImage image = createImage(activity);
                if (image != null) {
                    web.setThumb(image);
                }
                // A null or empty title or description is sent as an empty string.
                web.setTitle(TextUtils.isEmpty(title) ? "" : title);
                web.setDescription(TextUtils.isEmpty(description) ? "" : description);
                shareAction.withMedia(web);
            } else {
                shareAction.withText(str);
                UMImage image = createImage(activity);
                if (image != null) {
                    // In the text branch, title and description go on the image, so they are
                    // dropped when no image is set.
                    image.setTitle(TextUtils.isEmpty(title) ? "" : title);
                    image.setDescription(TextUtils.isEmpty(description) ? "" : description);
                    shareAction.withMedia(image);
                }
            }
        }
        shareAction.share();
    }

    /**
     * Reads the listener fields when each event fires, so a listener set after share() but before
     * the event still gets called.
     */
    private UMShareListener umShareListener =  new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.d("UMSHARE_","onStart : " + share_media.getName());
            if(startListener != null){
                startListener.onStart(toSharePlatform(share_media));
            }

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.d("UMSHARE_","onResult : " + share_media.getName());
            if(resultListener != null){
                resultListener.onResult(toSharePlatform(share_media));
            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // The throwable may be null; the log then shows an empty message while the listener
            // still receives the null.
            Log.d("UMSHARE_","onError : " + share_media.getName() + "   throwable : " + (throwable != null ? throwable.getMessage():""));
            if(errorListener != null){
                errorListener.onError(toSharePlatform(share_media),throwable);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.d("UMSHARE_","onCancel : " + share_media.getName());
            if(cancelListener != null){
                cancelListener.onCancel(toSharePlatform(share_media));
            }

        }
    };

    /**
     * Maps five SDK platforms back to ShareEnue; any other SDK platform is reported as WEIXIN.
     */
    private ShareEnue toSharePlatform(SHARE_MEDIA share_media) {
        ShareEnue result = ShareEnue.WEIXIN;
        switch (share_media){
            case WEIXIN:
                result = ShareEnue.WEIXIN;
                break;
            case WEIXIN_CIRCLE:
                result = ShareEnue.WEIXIN_CIRCLE;
                break;
            case SINA:
                result = ShareEnue.SINA;
                break;
            case QQ:
                result = ShareEnue.QQ;
                break;
            case QZONE:
                result = ShareEnue.QZONE;
                break;
        }
        return result;
    }

    /**
     * Each setter returns this for chaining; calling one again overwrites the earlier value.
     */
    public ShareBuilder setCancelListener(ShareCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public ShareBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public ShareBuilder setErrorListener(ShareErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public ShareBuilder setImage(Object image) {
        this.image = image;
        return this;
    }

    public ShareBuilder setContent(Object content) {
        this.content = content;
        return this;
    }

    public ShareBuilder setResultListener(ShareResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    public ShareBuilder setStartListener(ShareStartListener startListener) {
        this.startListener = startListener;
        return this;
    }

    public ShareBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareBuilder setPlatform(ShareEnue platform) {
        this.platform = platform;
        return this;
    }
}
