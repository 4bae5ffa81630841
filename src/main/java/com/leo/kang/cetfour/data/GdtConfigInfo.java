/*
 * Serializable ad configuration filled from snake_case JSON keys through @JsonField: an app id
 * plus position ids for banner, splash, unified, preview, details-bottom and several native
 * text-and-image layouts, some with dark variants. Each getter returns its field, or a fixed
 * placeholder string when the field is null or empty, so callers never receive an empty id. The
 * left-text, left-text dark and top-text light getters share one placeholder, so those three
 * cannot be told apart when unset.
 */
package com.leo.kang.cetfour.data;

import android.text.TextUtils;

import java.io.Serializable;

import unnamed.JsonField;

public class GdtConfigInfo implements Serializable {
    @JsonField("ad_app_id")
    public String adAppId;

    @JsonField("banner_posid")
    public String bannerPosId;

    @JsonField("native_left_text_right_image_posid")
    public String nativeLeftTextRightImagePosId;

    @JsonField("native_left_text_right_image_dark_posid")
    public String nativeLeftTextRightImageDarkPosId;

    @JsonField("native_top_text_bottom_image_dark_posid")
    public String nativeTopTextBottomImageDarkPosId;

    @JsonField("native_top_text_bottom_image_posid")
    public String nativeTopTextBottomImagePosId;

    @JsonField("native_unified_posid")
    public String nativeUnifiedPosId;

    @JsonField("splash_posid")
    public String splashPosId;

    @JsonField("native_details_bottom_posid")
    public String nativeDetailsBottomPosId;

    @JsonField("native_preview_posid")
    public String nativePreviewPosId;

    /**
     * This getter and every getter below test with TextUtils.isEmpty, so an empty string from the
     * server counts as missing, the same as null.
     */
    public String getAdAppId() {
        if (TextUtils.isEmpty(adAppId)) {
            return "YOUR_GDT_APP_ID";
        }
        return adAppId;
    }

    public String getBannerPosId() {
        if (TextUtils.isEmpty(bannerPosId)) {
            return "YOUR_BANNER_POS_ID";
        }
        return bannerPosId;
    }

    public String getNativeDetailsBottomPosId() {
        if (TextUtils.isEmpty(nativeDetailsBottomPosId)) {
            return "YOUR_NATIVE_DETAILS_BOTTOM_POS_ID";
        }
        return nativeDetailsBottomPosId;
    }

    public String getNativeLeftTextRightImageDarkPosId() {
        if (TextUtils.isEmpty(nativeLeftTextRightImageDarkPosId)) {
            return "YOUR_NATIVE_POS_ID";
        }
        return nativeLeftTextRightImageDarkPosId;
    }

    public String getNativeLeftTextRightImagePosId() {
        if (TextUtils.isEmpty(nativeLeftTextRightImagePosId)) {
            return "YOUR_NATIVE_POS_ID";
        }
        return nativeLeftTextRightImagePosId;
    }

    public String getNativePreviewPosId() {
        if (TextUtils.isEmpty(nativePreviewPosId)) {
            return "YOUR_NATIVE_PREVIEW_POS_ID";
        }
        return nativePreviewPosId;
    }

    /**
     * Unlike its light counterpart, the top-text dark id has its own distinct placeholder.
     */
    public String getNativeTopTextBottomImageDarkPosId() {
        if (TextUtils.isEmpty(nativeTopTextBottomImageDarkPosId)) {
            return "YOUR_NATIVE_TOP_TEXT_BOTTOM_IMAGE_DARK_POS_ID";
        }
        return nativeTopTextBottomImageDarkPosId;
    }

    public String getNativeTopTextBottomImagePosId() {
        if (TextUtils.isEmpty(nativeTopTextBottomImagePosId)) {
            return "YOUR_NATIVE_POS_ID";
        }
        return nativeTopTextBottomImagePosId;
    }

    public String getNativeUnifiedPosId() {
        if (TextUtils.isEmpty(nativeUnifiedPosId)) {
            return "YOUR_NATIVE_UNIFIED_POS_ID";
        }
        return nativeUnifiedPosId;
    }

    public String getSplashPosId() {
        if (TextUtils.isEmpty(splashPosId)) {
            return "YOUR_SPLASH_POS_ID";
        }
        return splashPosId;
    }
}
