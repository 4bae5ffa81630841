// Stand-in for the umeng push SDK's UmengNotifyClickActivity (opened by a vendor-channel
// notification): once the activity is created it hands its intent, whose "body" extra holds the
// message JSON, to onMessage on the main thread.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class UmengNotifyClickActivity extends Activity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        new Handler(Looper.getMainLooper()).post(() -> onMessage(getIntent()));
    }

    public void onMessage(Intent intent) {
    }
}
