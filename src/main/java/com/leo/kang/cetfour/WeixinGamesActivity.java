package com.leo.kang.cetfour;

import android.content.Intent;
import android.os.Bundle;

/**
 * The Weixin games page in the in-app browser.
 */
public class WeixinGamesActivity extends BrowserActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate, which reads "browser_url" from the intent.
        setIntent(new Intent(getIntent()).putExtra("browser_url", "https://game.weixin.qq.com/"));
        super.onCreate(savedInstanceState);
    }
}
