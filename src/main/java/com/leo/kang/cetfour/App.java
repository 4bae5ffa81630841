package com.leo.kang.cetfour;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import unnamed.DeviceUtil;
import unnamed.Prefs;
import unnamed.PushStatsHelper;

/**
 * The app's Application (named in the manifest). The SDKs start once the user has agreed to the
 * disclaimer.
 */
public class App extends BaseApp {
    public static App app;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This is set before onCreate, so code that runs during start-up can already reach the
        // App.
        app = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PushStatsHelper.initShuffledIds();
        // If the flag is not stored, the SDKs are not started here.
        if (Prefs.getBoolean2("key_not_show_desclaim", false)) {
            initSdks();
        }
    }

    public void initSdks() {
        UMConfigure.init(this, DeviceUtil.getUmengChannel(this));
    }
}
