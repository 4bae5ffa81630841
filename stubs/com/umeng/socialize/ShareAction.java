// Stand-in for the umeng share SDK's ShareAction: share() hands the text, or the link of the web
// page or image, to Android's share chooser (Intent.ACTION_SEND) titled with the platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String text;
    private UMWeb web;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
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

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    /**
     * The text is the given text, else the web page's description; the link is added when the
     * text does not hold it already.
     */
    public void share() {
        String link = web != null ? web.url : image != null ? image.url : null;
        String body = text != null ? text : web != null ? web.description : null;
        if (body == null) {
            body = link;
        } else if (link != null && !body.contains(link)) {
            body = body + " " + link;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, body);
        if (web != null && web.title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, web.title);
        }
        if (listener != null) {
            listener.onStart(platform);
        }
        // Only onStart and onError are ever called here, because the chooser reports no outcome;
        // the real action reports a platform's result through onResult or onCancel.
        try {
            activity.startActivity(Intent.createChooser(send, String.valueOf(platform)));
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
        }
    }
}
