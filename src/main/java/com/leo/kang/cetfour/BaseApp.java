package com.leo.kang.cetfour;

import android.app.Application;
import android.content.Context;

/**
 * The application base: holds the instance that helpers read. It is set in attachBaseContext
 * because the content provider starts before Application.onCreate.
 */
public class BaseApp extends Application {
    public static BaseApp instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before any ContentProvider.onCreate, so providers can already read instance.
        instance = this;
    }
}
