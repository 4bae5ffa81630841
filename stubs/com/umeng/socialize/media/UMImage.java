// Stand-in for the umeng share SDK's UMImage: an image to share. The share chooser gets text only,
// so only an image given by URL adds something (its link); bitmaps and files are not kept.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {
    public enum CompressStyle { SCALE }

    public String url;
    public CompressStyle compressStyle;

    public UMImage(Context context, Bitmap bitmap) {
    }

    public UMImage(Context context, File file) {
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
