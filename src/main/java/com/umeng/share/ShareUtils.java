/*
 * Holds one set of share data and sends it to QQ, Qzone, Sina Weibo and WeChat through the Umeng
 * ShareAction API, reporting each outcome in a toast. init must run first: it stores the activity,
 * title, text and URL, and builds a web card (umWeb) and a big image (bigImage) from them. Each
 * share method then checks the network and passes either the big image or the web card, depending
 * on isShareBigImage. Static helpers compute bitmap sample sizes, check connectivity and look for
 * installed client packages by name. Two instance helpers decode files into memory-bounded
 * bitmaps.
 */
package com.umeng.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * 社会化分享工具类
 * 
 */
public class ShareUtils {
    public String shareContent;
    public String shareUrl;
    public String sinaWeiboShareImageUrl;
    public Activity activity;
    public UMImage defaultImage;

    public UMWeb umWeb;
    public UMImage bigImage;
    public String shareTitle;

    public boolean isShareBigImage;

    /**
     * Shared by every ShareAction built here. The toasts read the activity field, so they only
     * work once init has set it; onStart shows nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity.getApplicationContext(), platform + " 分享成功啦",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity.getApplicationContext(), platform + " 分享失败啦",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity.getApplicationContext(), platform + " 分享取消了",
                    Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * On a board click, shares the fixed text to the chosen platform with the same result
     * listener, ignoring the stored title, URL and images.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia) {
            new ShareAction(activity).setPlatform(shareMedia).setCallback(umShareListener).withText("多平台分享").share();
        }
    };

    /**
     * Returns the smallest shrink factor that fits the pixel cap (lowerBound) and the largest that
     * keeps both sides at least minSideLength (upperBound). A value of -1 switches a limit off.
     * Example: a 4000x3000 image with minSideLength 600 and cap 480000 gives lowerBound
     * ceil(sqrt(25)) = 5 and upperBound min(6, 5) = 5, so it returns 5.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        // When the limits conflict, the pixel cap wins. A 1000x800 image with limits 320 and
        // 128000 gives lowerBound 3 and upperBound 2, so it returns 3.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Turns the raw factor into a power of two up to 8, or the next multiple of 8 above that. For
     * example 5 becomes 8 (1, 2, 4, 8), 3 becomes 4, and 13 becomes (13 + 7) / 8 * 8 = 16. The
     * result is never below 1.
     */
    public static int computeSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * All callers share one private preferences file, named "color2048", opened through the
     * application context.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("color2048", Context.MODE_PRIVATE);
    }

    /**
     * A null context, a missing active network, or one reported unavailable all return false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();

            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    /**
     * 根据 包名判断是否已经安装QQ客户端
     * 
     * @param context
     * @return true 已经安装QQ客户端
     */
    public static boolean isQQClientInstalled(Context context) {
        // Compares each installed package name, lower-cased, to the client's package. A null list
        // or no match returns false. The next two methods repeat this scan for other package
        // names.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager
                .getInstalledPackages(0);
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                String pn = packageInfoList.get(i).packageName;
                if (pn.toLowerCase(Locale.ENGLISH).equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据 包名判断是否微信已经安装客户端
     * 
     * @param context
     * @return true 已经安装微信
     */
    public static boolean isWeixinInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager
                .getInstalledPackages(0);
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                String pn = packageInfoList.get(i).packageName;
                if (pn.toLowerCase(Locale.ENGLISH).equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据 包名判断是否微博已经安装客户端
     * 
     * @param context
     * @return true 已经安装微博
     */
    public static boolean isWeiboInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager
                .getInstalledPackages(0);
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                String pn = packageInfoList.get(i).packageName;
                if (pn.toLowerCase(Locale.ENGLISH).equals("com.sina.weibo")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 读取bitmap
     * 
     * @param bitmapFile 图片file
     * @param width 最大宽度
     * @param height 最大高度
     * @return Bitmap对象
     */
    public Bitmap getBitmapFromFile(File bitmapFile, int width, int height) {
        // A missing file returns null. If width or height is not positive, no options are built
        // and the image is decoded at full size.
        if (bitmapFile == null || !bitmapFile.exists()) {
            return null;
        }

        BitmapFactory.Options bmpOptions = null;
        if (width > 0 && height > 0) {
            // The box limits both shrink factors. For example 800x600 gives minimum side 600 and
            // cap 480000, so a 4000x3000 file is sampled by 8.
            final int minSideSize = Math.min(width, height);
            final int maxPixel = width * height;
            bmpOptions = new BitmapFactory.Options();
            // This first pass only reads outWidth and outHeight for computeSampleSize. The flag is
            // cleared afterwards so the second decode returns pixels.
            bmpOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(bitmapFile.getPath(), bmpOptions);
            bmpOptions.inSampleSize = computeSampleSize(bmpOptions,
                    minSideSize, maxPixel);
            bmpOptions.inJustDecodeBounds = false;

        }
        try {
            return BitmapFactory.decodeFile(bitmapFile.getPath(),
                    bmpOptions);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public Bitmap getReducedBitmapFromFile(File bitmapFile) {
        if (bitmapFile == null || !bitmapFile.exists()) {
            return null;
        }

        // Reads the bounds first. The target box is the original size divided by 2.5, truncated:
        // 1000x800 gives 400x320, which computeSampleSize turns into a factor of 4.
        BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
        bmpOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bitmapFile.getPath(), bmpOptions);

        // 目标尺寸为原图的 1/2.5
        int outWidth = (int) ((bmpOptions.outWidth) / 2.5);
        int outHeight = (int) ((bmpOptions.outHeight) / 2.5);
        // If either target side is not positive, inJustDecodeBounds stays true. The last decode
        // then only reads bounds, and the method returns null.
        if (outWidth > 0 && outHeight > 0) {
            final int minSideSize = Math.min(outWidth, outHeight);
            final int maxPixel = outWidth * outHeight;
            bmpOptions.inSampleSize = computeSampleSize(bmpOptions,
                    minSideSize, maxPixel);
            bmpOptions.inJustDecodeBounds = false;

        }
        try {
            return BitmapFactory.decodeFile(bitmapFile.getPath(),
                    bmpOptions);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void init(Activity activity, String shareTitle, String shareContent,
            String shareUrl, String sinaWeiboShareImageUrl, int defResId) {
        // Any Throwable here is swallowed, so a failure leaves the fields that were set before it
        // and the rest unchanged.
        try {

            this.activity = activity;
            this.shareTitle = shareTitle;
            this.shareContent = shareContent;
            this.shareUrl = shareUrl;
            this.sinaWeiboShareImageUrl = sinaWeiboShareImageUrl;
            // Decodes the resource as the fallback image and the web card's thumbnail.
            defaultImage = new UMImage(activity, BitmapFactory.decodeResource(
                    activity.getResources(), defResId));

            try {
                // The prefix picks the image source: "/" means a local file, "http" means a remote
                // URL, and any other non-empty text uses the default image. An empty or null value
                // leaves bigImage as it was, which is null on the first call.
                if (!TextUtils.isEmpty(sinaWeiboShareImageUrl)) {
                    if (sinaWeiboShareImageUrl.startsWith("/")) {
                        File bigImageFile = new File(sinaWeiboShareImageUrl);
                        bigImage = new UMImage(activity, bigImageFile);
                    } else if (sinaWeiboShareImageUrl.startsWith("http")) {
                        bigImage = new UMImage(activity, sinaWeiboShareImageUrl);
                    } else {
                        bigImage = defaultImage;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The web card copies the title, text and default thumbnail at this moment. Later
            // changes to shareContent do not reach it.
            umWeb = new UMWeb(shareUrl);
            umWeb.setTitle(shareTitle);// 标题
            umWeb.setThumb(defaultImage);// 缩略图
            umWeb.setDescription(shareContent);// 描述

            String weiboFollow = UMRemoteConfig.getInstance().getConfigValue("weibo_follow");
            if (TextUtils.isEmpty(weiboFollow)) {
                weiboFollow = "示例官方微博";
            }

            ShareContent mShareContent = new ShareContent();
            mShareContent.mFollow = weiboFollow;
            mShareContent.mText = shareContent;
            // Sets the compress style on the shared bigImage object, so it applies to every later
            // share that sends the big image.
            if (bigImage != null) {
                bigImage.compressStyle = UMImage.CompressStyle.SCALE;
            }
            mShareContent.mMedia = bigImage;
        } catch (Throwable e) {
        }
    }

    /**
     * Shows a toast and returns false when offline. Every share method calls this first and stops
     * on false.
     */
    public boolean isEnable() {
        if (!isNetworkConnected(activity.getApplicationContext())) {
            Toast.makeText(activity.getApplicationContext(), "请检查您的网络连接。", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void qqShare() {
        if (!isEnable()) {
            return;
        }
        // With the flag set, only the image is sent. Otherwise the web card carries the title,
        // text, URL and thumbnail.
        if (isShareBigImage) {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withMedia(bigImage).share();
        } else {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withMedia(umWeb).share();
        }
    }

    public void qqZoneShare() {
        if (!isEnable()) {
            return;
        }
        if (isShareBigImage) {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withMedia(bigImage).share();
        } else {
            // Unlike the QQ path, this one also passes the current shareContent as text alongside
            // the web card.
            new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withText(shareContent).withMedia(umWeb).share();
        }
    }

    /**
     * Rebuilds the text from the score and the stored URL. It only affects shares that pass
     * shareContent as text (Qzone web and Sina), since umWeb already holds the earlier
     * description.
     */
    public void setColor2048ShareContent(long score) {
        this.shareContent = "我以" + score + "的高分斩获炫酷2048，你敢挑战我吗? " + this.shareUrl;
    }

    /**
     * Read by the QQ, Qzone and WeChat share methods to choose between the image and the web card.
     */
    public void setShareBigImage(boolean isShareBigImage) {
        this.isShareBigImage = isShareBigImage;
    }

    public void sinaShare() {
        if (!isEnable()) {
            return;
        }
        // Weibo always sends the text plus bigImage, whatever isShareBigImage says.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withText(shareContent).withMedia(bigImage).share();
    }

    public void weixinCycleShare() {
        if (!isEnable()) {
            return;
        }
        // WeChat Moments follows the same image-or-card choice as QQ.
        if (isShareBigImage) {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withMedia(bigImage).share();
        } else {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withMedia(umWeb).share();
        }
    }

    public void weixinShare() {
        if (!isEnable()) {
            return;
        }
        // Sends to a WeChat chat rather than Moments; otherwise it is identical to
        // weixinCycleShare.
        if (isShareBigImage) {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(bigImage).share();
        } else {
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(umWeb).share();
        }
    }
}
