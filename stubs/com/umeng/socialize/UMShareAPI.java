// Stand-in for the umeng share SDK's UMShareAPI. Shares go through Android's share chooser
// (ShareAction), which returns no result, so there is nothing to route or release here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
