// Stand-in for the umeng common SDK's UMConfigure: init records the channel in the log and marks
// the SDKs as initialised.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static boolean isInit = false;

    public static void init(Context context, String channel) {
        Log.i("UMConfigure", "init, channel " + channel);
        isInit = true;
    }
}
