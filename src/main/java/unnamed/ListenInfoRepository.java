/*
 * Reads and writes article rows for listening items, turning cursor rows into ListenInfo or
 * ListenCardInfo objects and turning those objects back into ContentValues. One lazily created
 * instance is shared, and every public method is synchronized on it, so calls from different
 * threads run one at a time. The query, insert, update, delete and bulkInsert calls come from
 * DatabaseBase and all target CetFourContract.Articles.CONTENT_URI. Failures are caught inside
 * each method and printed, so callers get an empty list, an empty string, false or a silent no-op
 * rather than an exception.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.leo.kang.cetfour.card.modles.ListenCardInfo;
import com.leo.kang.cetfour.data.ListenInfo;

import java.util.ArrayList;
import java.util.List;

public class ListenInfoRepository  extends DatabaseBase {

    /**
     * Marked volatile so that a thread seeing a non-null value also sees the fully built object,
     * which the double-checked lock in getInstance relies on.
     */
    private static volatile ListenInfoRepository INSTANCE;

    private ListenInfoRepository() {
    }

    public static ListenInfoRepository getInstance() {
        if (INSTANCE == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (SingletonLock.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ListenInfoRepository();
                }
            }
        }
        return INSTANCE;
    }

    public synchronized void deleteWithoutUniqId() {
        try {
            // Removes every row whose uniq_id column is SQL NULL.
            delete(CetFourContract.Articles.CONTENT_URI, "uniq_id is null", null);
        } catch (SQLException e) {
            System.out.println("Read record error:" + e.toString());
        }
    }

    public synchronized ArrayList<ListenInfo> getAllListenInfos() {
        Cursor cursor = null;
        ArrayList<ListenInfo> result = new ArrayList<>();
        try {
            String[] projection = {
                    "rowid",
                    "title",
                    "desc",
                    "url",
                    "image_url",
                    "time_stamps"

            };

            String sortOrder = "rowid desc";
            // With no selection, all rows come back, newest rowid first.
            cursor = query(CetFourContract.Articles.CONTENT_URI, projection, null, null, sortOrder);
            cursor.moveToFirst();

            // On an empty cursor, moveToFirst leaves the position equal to the count (0), so the
            // loop body never runs. Otherwise, moveToNext after the last row sets the position to
            // the count and ends the loop.
            while (cursor.getPosition() != cursor.getCount()) {
                ListenInfo listenInfo = new ListenInfo();
                listenInfo.rowId = cursor.getInt(0);
                listenInfo.title = cursor.getString(1);
                listenInfo.desc = cursor.getString(2);
                listenInfo.url = cursor.getString(3);
                listenInfo.image_url = cursor.getString(4);
                listenInfo.time_stamps = cursor.getString(5);
                result.add(listenInfo);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            System.out.println("Read record error:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public synchronized ArrayList<ListenCardInfo> getCardInfosByCategory(int rowid, int category) {
        Cursor cursor = null;
        ArrayList<ListenCardInfo> result = new ArrayList<>();
        try {
            String[] projection = {
                    "rowid",
                    "title",
                    "desc",
                    "url",
                    "image_url",
                    "time_stamps",
                    "uniq_id",
            };

            // A rowid of 0 asks for the first page; any other rowid pages backward from that row,
            // including it. For example, rowid 57 and category 2 give "category=? AND rowid<=?"
            // with args {"2","57"} and at most 10 rows, while rowid 0 gives only the category
            // filter and at most 20 rows.
            String selection = "category=?" + (rowid == 0 ? "" : " AND rowid<=?");
            String[] selectionArgs = rowid == 0 ? new String[]{String.valueOf(category)} : new String[]{String.valueOf(category), String.valueOf(rowid)};

            // The row cap is appended to the sort-order string rather than passed separately.
            String sortOrder = "rowid desc" + (rowid == 0 ? " limit 20" : " limit 10");
            cursor = query(CetFourContract.Articles.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            cursor.moveToFirst();

            while (cursor.getPosition() != cursor.getCount()) {
                ListenCardInfo listenInfo = new ListenCardInfo();
                listenInfo.rowId = cursor.getInt(0);
                listenInfo.title = cursor.getString(1);
                listenInfo.desc = cursor.getString(2);
                listenInfo.url = cursor.getString(3);
                listenInfo.image_url = cursor.getString(4);
                listenInfo.time_stamps = cursor.getString(5);
                // Rows of category 4 are tagged with card type 1; rows of other categories keep
                // whatever card type ListenCardInfo starts with.
                if (category == 4) {
                    listenInfo.setCardType(1);
                }
                result.add(listenInfo);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            System.out.println("Read record error:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    public synchronized String getUniqIdsByTimeStamps(String ts) {
        Cursor cursor = null;
        String result = "";
        try {
            String[] projection = {
                    "uniq_id"
            };

            String selection = "time_stamps=?";
            String[] selectionArgs = new String[]{ts};

            String sortOrder = "rowid desc limit 6";
            // Reads at most the six newest rows whose time_stamps value matches exactly.
            cursor = query(CetFourContract.Articles.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            cursor.moveToFirst();
            List<String> list = new ArrayList<>();
            while (cursor.getPosition() != cursor.getCount()) {
                list.add(cursor.getString(0));
                cursor.moveToNext();
            }
            // Joins the ids as single-quoted, comma-separated values, so ids a and b give 'a','b';
            // with no rows the result stays empty.
            for (int i = 0; i < list.size(); i++) {
                result += "'" + list.get(i) + "'";
                if (i != list.size() - 1) {
                    result += ",";
                }
            }
        } catch (Exception e) {
            System.out.println("Read record error:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public synchronized List<ListenInfo> getCategory4ListenInfos() {
        Cursor cursor = null;
        ArrayList<ListenInfo> result = new ArrayList<>();
        try {
            String[] projection = {
                    "title",
                    "desc",
                    "url",
                    "image_url",
                    "time_stamps"
            };

            // The category is fixed in the SQL text, so no selection arguments are passed.
            String selection = "category=4 ";

            String sortOrder = "rowid desc limit 6";
            cursor = query(CetFourContract.Articles.CONTENT_URI, projection, selection, null, sortOrder);
            cursor.moveToFirst();

            while (cursor.getPosition() != cursor.getCount()) {
                // rowid is not in this projection, so rowId is never set on these objects.
                ListenInfo listenInfo = new ListenInfo();
                listenInfo.title = cursor.getString(0);
                listenInfo.desc = cursor.getString(1);
                listenInfo.url = cursor.getString(2);
                listenInfo.image_url = cursor.getString(3);
                listenInfo.time_stamps = cursor.getString(4);
                result.add(listenInfo);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            System.out.println("Read record error:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public synchronized void saveListenInfos(List<ListenInfo> listenInfos) {
        if (listenInfos == null) return;
        List<ContentValues> values = new ArrayList<>();
        for (ListenInfo listenInfo : listenInfos) {
            // Items without an image URL or a URL are dropped. The rest are inserted as new rows
            // without looking for existing ones.
            if (listenInfo == null ||
                    TextUtils.isEmpty(listenInfo.getImage_url()) ||
                    TextUtils.isEmpty(listenInfo.getUrl())) continue;
            ContentValues value = new ContentValues();
            value.put("title", listenInfo.title);
            value.put("desc", listenInfo.desc);
            value.put("url", listenInfo.url);
            value.put("image_url", listenInfo.image_url);
            value.put("time_stamps", listenInfo.time_stamps);
            value.put("category", listenInfo.category);
            value.put("uniq_id", listenInfo.uniq_id);
            values.add(value);
        }
        try {
            // An empty or fully filtered list still reaches bulkInsert, as a zero-length array.
            ContentValues[] valueArr = new ContentValues[values.size()];
            bulkInsert(CetFourContract.Articles.CONTENT_URI, values.toArray(valueArr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean hasRecords() {
        String COUNT = "count";
        Cursor cursor = null;
        try {
            // Expects a single COUNT(*) row; the getCount check guards the read in case the cursor
            // comes back empty.
            String[] projection = {"COUNT(*) AS " + COUNT};
            cursor = query(CetFourContract.Articles.CONTENT_URI, projection, null, null, null);
            cursor.moveToFirst();
            int count = 0;
            if (cursor.getCount() > 0) {
                count = cursor.getInt(0);
            }
            // Closed here on the success path because the method returns before reaching the close
            // calls at the end.
            cursor.close();
            return count > 0;
        } catch (SQLException e) {
            System.out.println("Read record error:" + e.toString());
        } catch (Throwable e) {
            // any other failure is reported as no records
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
        // Reached only after a SQLException, which is printed and reported as no records.
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    public synchronized boolean existsUniqId(String uniqId) {
        String COUNT = "count";
        Cursor cursor = null;
        try {
            String[] projection = {"COUNT(*) AS " + COUNT};
            String selection = "uniq_id=?";
            // uniqId is bound as an argument rather than spliced into the SQL text.
            String[] selectionArgs = {uniqId};
            cursor = query(CetFourContract.Articles.CONTENT_URI, projection, selection, selectionArgs, null);
            cursor.moveToFirst();
            int count = 0;
            if (cursor.getCount() > 0) {
                count = cursor.getInt(0);
            }
            cursor.close();
            return count > 0;
        } catch (SQLException e) {
            System.out.println("Read record error:" + e.toString());
        } catch (Throwable e) {
            // any other failure is reported as not found
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }

    public synchronized void saveListenInfo(ListenInfo listenInfo) {
        if (listenInfo == null) return;
        // A title is required here as well, because the update below matches rows by title when
        // there is no uniq_id.
        if (TextUtils.isEmpty(listenInfo.image_url)) return;
        if (TextUtils.isEmpty(listenInfo.url)) return;
        if (TextUtils.isEmpty(listenInfo.title)) return;
        try {
            ContentValues value = new ContentValues();
            value.put("title", listenInfo.title);
            value.put("desc", listenInfo.desc);
            value.put("url", listenInfo.url);
            value.put("image_url", listenInfo.image_url);
            value.put("time_stamps", listenInfo.time_stamps);
            value.put("category", listenInfo.category);
            value.put("uniq_id", listenInfo.uniq_id);
            if (!TextUtils.isEmpty(listenInfo.uniq_id)) {
                // Runs under the same lock; Java monitors are reentrant, so this nested
                // synchronized call does not block.
                if (existsUniqId(listenInfo.uniq_id)) {
                    // An existing row is updated through the item URI formed by appending the
                    // uniq_id, with no selection.
                    Uri uri = Uri.withAppendedPath(CetFourContract.Articles.CONTENT_URI, listenInfo.uniq_id);
                    update(uri, value, null, null);
                } else {
                    value.put("uniq_id", listenInfo.uniq_id);
                    insert(CetFourContract.Articles.CONTENT_URI, value);
                }
            } else {
                // Without a uniq_id every row with that title is updated; a title with no row yet
                // is inserted.
                if (update(CetFourContract.Articles.CONTENT_URI, value, "title=?", new String[]{listenInfo.title}) == 0) {
                    value.put("uniq_id", listenInfo.uniq_id);
                    insert(CetFourContract.Articles.CONTENT_URI, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same filter and bulk-insert path as saveListenInfos but for card objects; the card
     * type set when reading is not written back.
     */
    public synchronized void saveCardInfos(List<ListenCardInfo> listenInfos) {
        if (listenInfos == null) return;
        List<ContentValues> values = new ArrayList<>();
        for (ListenCardInfo listenInfo : listenInfos) {
            if (listenInfo == null ||
                    TextUtils.isEmpty(listenInfo.getImage_url()) ||
                    TextUtils.isEmpty(listenInfo.getUrl())) continue;
            ContentValues value = new ContentValues();
            value.put("title", listenInfo.title);
            value.put("desc", listenInfo.desc);
            value.put("url", listenInfo.url);
            value.put("image_url", listenInfo.image_url);
            value.put("time_stamps", listenInfo.time_stamps);
            value.put("category", listenInfo.category);
            value.put("uniq_id", listenInfo.uniq_id);
            values.add(value);
        }
        try {
            ContentValues[] valueArr = new ContentValues[values.size()];
            bulkInsert(CetFourContract.Articles.CONTENT_URI, values.toArray(valueArr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
