package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.leo.kang.cetfour.BaseApp;

/**
 * Base of the data access objects: their calls go to the app's content provider through the
 * application's ContentResolver.
 */
public class DatabaseBase {
    protected Context appContext = BaseApp.instance;

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return appContext.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public int bulkInsert(Uri uri, ContentValues[] values) {
        return appContext.getContentResolver().bulkInsert(uri, values);
    }

    public Uri insert(Uri uri, ContentValues values) {
        return appContext.getContentResolver().insert(uri, values);
    }

    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
        return appContext.getContentResolver().update(uri, values, where, selectionArgs);
    }

    public int delete(Uri uri, String where, String[] selectionArgs) {
        return appContext.getContentResolver().delete(uri, where, selectionArgs);
    }
}
