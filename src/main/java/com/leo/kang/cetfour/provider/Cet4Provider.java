/*
 * Serves the app's study tables through Android's ContentProvider calls. Each call matches its Uri
 * against the patterns registered in the static block and turns the match code into a table name,
 * and sometimes into a built selection. It then runs the work on the database field inherited from
 * BaseProvider. insert, query, update, delete and bulkInsert return null or -1 early when that
 * database is absent. Inserts into daily_english, and bulk inserts into articles, go through
 * helpers that cap the table size and update a row that shares the key instead of adding a second
 * one. Successful inserts and every matched update notify the content resolver, so cursors
 * registered by query can refresh.
 */
package com.leo.kang.cetfour.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.leo.kang.cetfour.BaseApp;

import java.util.HashMap;

import unnamed.CetFourContract;
import unnamed.ErrorReporter;
import unnamed.Logger;

public class Cet4Provider extends BaseProvider {
	
	//define int identifier for URI
	private static final int CATEGORY = 1;
	private static final int WORDS = 2;
	private static final int WORD_ID = 3;
	private static final int WORD_LETTER = 4;
	
	private static final int DAILY_ENGLISH = 5;
	private static final int DAILY_ENGLISH_ID = 6;
	
	private static final int PHRASE = 7;
	private static final int PHRASE_ID = 8;
	
	private static final int ENGLISH_TEST = 9;
	private static final int ENGLISH_TEST_ID = 10;
	
	private static final int DICT = 11;
	private static final int WORDS_IMPORT = 12;
	private static final int CET4_PHRASE = 13;
	private static final int CET4_PHRASE_ENGLISH = 14;
	private static final int ARTICLE = 15;
	private static final int ARTICLE_UNIQ_ID = 17;
	private static final int LEARNING_RECORD = 18;
	private static final int WORDS_LEARN_CONFIG = 19;
	private static final int CET6_WORDS = 20;
    private static final int CET6_WORD_ID = 21;
	private static final int PUSH_DATA = 22;
	private static final int PUSH_DATA_UNIQ_ID = 23;
	
	/**
	 * Filled once in the static block. Any Uri that no pattern fits yields UriMatcher.NO_MATCH
	 * (-1), which lands in the default branches.
	 */
	private static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	private static HashMap<String, String> WORD_PROJECTION_MAP;
	private static HashMap<String, String> TIME_STAMP_PROJECTION_MAP;

	static {
	    URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "category", CATEGORY);
	    URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "words", WORDS);
	    URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "wordsimport", WORDS_IMPORT);
	    URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "dict", DICT);
	    URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "words/#", WORD_ID);
	    URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "words/*", WORD_LETTER);
		
	    URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "daily_english", DAILY_ENGLISH);
	    URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "daily_english/#", DAILY_ENGLISH_ID);

	    URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "englishtest/", ENGLISH_TEST);
	    URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "englishtest/#", ENGLISH_TEST_ID);
	    
	    URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "phrase", PHRASE);
	    URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "phrase/#", PHRASE_ID);
	    
	    URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "cet4phrase", CET4_PHRASE);
	    URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "cet4phrase/*", CET4_PHRASE_ENGLISH);
	    
	    URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "pushdata", PUSH_DATA);
	    URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "pushdata/*", PUSH_DATA_UNIQ_ID);
	    
	    URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "article", ARTICLE);
	    URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "article/*", ARTICLE_UNIQ_ID);
	    
	    URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "learning_record/", LEARNING_RECORD);
	    URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "words_learn_config/", WORDS_LEARN_CONFIG);

		URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "cet6words", CET6_WORDS);
		URI_MATCHER.addURI("com.leo.kang.cetfour.provider", "cet6words/#", CET6_WORD_ID);

		WORD_PROJECTION_MAP = new HashMap<String, String>();
	     WORD_PROJECTION_MAP.put("rowid", "rowid");
	     WORD_PROJECTION_MAP.put("english", "english");
	     
	     TIME_STAMP_PROJECTION_MAP = new HashMap<String, String>();
	     TIME_STAMP_PROJECTION_MAP.put("time_stamps", "time_stamps");
	     
	}


	/**
	 * Maps only collection codes to a table. Item codes such as WORD_ID or ARTICLE_UNIQ_ID, and
	 * unmatched Uris, give null, which insert and delete pass straight on to the database.
	 */
	@Nullable
	private String getTableName(Uri uri){
		String tableName = null;
		switch (URI_MATCHER.match(uri)) {
		case WORDS:
			tableName = "cet_four_word";
			break;
		case DAILY_ENGLISH:
			tableName = "daily_english";
			break;
		case PHRASE:
			tableName = "phrase";
			break;
		case ENGLISH_TEST:
			tableName = "englishtest";
			break;
		case CATEGORY:
			tableName = "category";
		    break;
		case DICT:
			tableName = "dict";
		    break;
		case CET4_PHRASE:
			tableName = "cet4phrase";
			break;
		case PUSH_DATA:
			tableName = "push_data";
			break;
		case ARTICLE:
			tableName = "articles";
			break;
		case LEARNING_RECORD:
			tableName = "learning_record";
			break;
		case WORDS_LEARN_CONFIG:
			tableName = "words_learn_config";
			break;
		case CET6_WORDS:
			tableName = "cet6";
			break;
		}
		return tableName;
	}

	/**
	 * Upserts one daily sentence keyed by time_stamps. When the table holds more than 3000 rows,
	 * the lowest rowid is removed first; then a row with the same time_stamps is updated, or a new
	 * one is inserted. Example: with 3001 rows, one is deleted and the insert brings the count
	 * back to 3001. On success it returns the constant 1 rather than a row id. After a reported
	 * SQLException, or any other Throwable, it returns 0.
	 */
	private long insertDailyEnglish(ContentValues initialValues){
		try {
			try {
				String sql;
				Cursor countCursor = database.rawQuery("select count(*) from daily_english", null);
				// Two arrays are needed because the insert binds time_stamps first.
				Object insertArgs[] = new Object[]{initialValues.get("time_stamps"),initialValues.get("sentence"),initialValues.get("hot_words")};
				// bind order of the update statement: sentence, hot_words, time_stamps
				Object updateArgs[] = new Object[]{initialValues.get("sentence"),initialValues.get("hot_words"),initialValues.get("time_stamps")};
				if(countCursor != null ){
					if(countCursor.moveToFirst() && countCursor.getInt(0) > 3000){
					    // delete
						sql = "delete from daily_english where rowid=(select rowid from daily_english order by rowid asc limit 1)";
						database.execSQL(sql); 
					}
					countCursor.close();
					sql = "select * from daily_english where time_stamps=?";
					// String.valueOf turns a missing time_stamps key into the text null before the
					// lookup.
					Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(initialValues.get("time_stamps"))});
					if(cursor != null){
						if(cursor.getCount() > 0){//exists
							String sqlUpdate ="update daily_english set sentence=?,hot_words=? where time_stamps=?";
							database.execSQL(sqlUpdate,updateArgs);
						}else{
							String sqlInsert ="insert into daily_english (time_stamps,sentence,hot_words) values (?,?,?)";
			     		    database.execSQL(sqlInsert,insertArgs);
						}
						cursor.close();
					}
				}
				return 1;
			} catch (SQLException e) {
				System.out.println("insert daily english error:"+e.toString());
		        ErrorReporter.reportError(BaseApp.instance, e);
				return 0;
			}
		} catch (Throwable e) {
			// any other failure counts as nothing inserted
		}
		return 0;
	}

	/**
	 * Same capped upsert as insertDailyEnglish, but for articles keyed by uniq_id, with a
	 * 30000-row limit. The write goes back through this provider: an existing uniq_id goes to
	 * update with the contract's article Uri plus the id appended, and otherwise to insert with
	 * the contract's article Uri. Errors are reported or swallowed and yield 0, so one failing
	 * article does not end bulkInsert's loop.
	 */
	private long insertArticle(ContentValues initialValues){
		try {
			try {
				String sql;
				Cursor countCursor = database.rawQuery("select count(*) from articles",
						null);
				if (countCursor != null) {
					if (countCursor.moveToFirst() && countCursor.getInt(0) > 30000) {
						// delete
						sql = "delete from articles where rowid=(select rowid from articles"
								+" order by rowid asc limit 1)";
						database.execSQL(sql);
					}
					countCursor.close();
					sql = "select * from articles where uniq_id=?";
					Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(initialValues.get("uniq_id"))});
					if (cursor != null) {
						if (cursor.getCount() > 0) {
							Uri uri = Uri.withAppendedPath(CetFourContract.Article.CONTENT_URI,initialValues.getAsString("uniq_id"));
							update(uri,initialValues,null,null);
						} else {
							insert(CetFourContract.Article.CONTENT_URI,initialValues);
						}
						cursor.close();
					}
				}
				return 1;
			} catch (SQLException e) {
				System.out.println("insert daily sentence error:"+e.toString());
				ErrorReporter.reportError(BaseApp.instance, e);
				return 0;
			}
		} catch (Throwable e) {
			// any other failure counts as nothing inserted
		}
		return 0;
	}
	
	/**
	 * Applies every item inside one transaction. ARTICLE items go through insertArticle,
	 * WORDS_IMPORT items become a rowid update of the word, and anything else goes to insert. An
	 * exception that escapes the loop skips setTransactionSuccessful, so endTransaction rolls the
	 * whole batch back and the exception reaches the caller. The return value is values.length,
	 * not the number of rows changed.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		if(database == null)
			return -1;
		database.beginTransaction();
		int length;
		try{
			length = values.length;
			for(int i=0;i<length;i++){
				ContentValues item = values[i];
				Uri wordUri = null;
				switch (URI_MATCHER.match(uri)) {
				case ARTICLE:
					insertArticle(item);
					 break;
				case WORDS_IMPORT:
					// The id is read as a string and parsed, so a non-numeric id throws
					// NumberFormatException and rolls back the batch. It is then removed, so
					// update does not write an id column.
					wordUri = ContentUris.withAppendedId(CetFourContract.Words.CONTENT_URI, Long.valueOf( item.getAsString("id")));
				    item.remove("id");
				    update(wordUri,item,null,null);
				    break;
				default:
					// insert throws SQLException when no positive row id comes back, which also
					// rolls back the batch.
					insert(uri,item);
				}
			}
			database.setTransactionSuccessful();
		}finally{
			database.endTransaction();
		}
		return length;
	}
	
	@Override
	public int delete(Uri url, String where, String[] selectionArgs) {
		if(database == null)
			return -1;
		String table = getTableName(url);
		int count = database.delete(table, where, selectionArgs);
		return count;
	}

	/**
	 * Fixed english and chinese projection on dict, used by query when a dict Uri arrives with no
	 * projection. Unlike query, it applies no DISTINCT. The cursor watches the caller's Uri.
	 */
	public Cursor queryDict(Uri uri,String selection,String[] selectArgs){
		Cursor cursor = database.query("dict", new String[]{"english", "chinese"},
				selection, selectArgs, null, null, null);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}
	   
	/**
	 * Only four collection codes and three item codes have MIME types. Any other Uri, including
	 * article, cet6 or push data ones, throws IllegalArgumentException.
	 */
	@Override
	@Nullable
	public String getType(Uri uri) {
	    // Choose the MIME type based on the incoming URI pattern
		switch (URI_MATCHER.match(uri)) {
		case WORDS:
		case CATEGORY:
		case DAILY_ENGLISH:
		case PHRASE:

			return "vnd.android.cursor.dir/vnd.leo.kang.cetfour";
		case WORD_ID:
		case DAILY_ENGLISH_ID:
		case PHRASE_ID:
			
			return "vnd.android.cursor.item/vnd.leo.kang.cetfour";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}
	
	/**
	 * daily_english rows go through insertDailyEnglish, which reports 1, so the returned Uri ends
	 * in /1. Other tables get the new rowid from SQLiteDatabase.insert, which is -1 on failure.
	 * Example: rowid 57 on words gives words/57. A result not above 0 throws SQLException, so only
	 * a successful insert notifies observers.
	 */
	@Nullable
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		if(database == null)
			return null;
		long rowId = 0;
		String tableName = getTableName(uri);
		if("daily_english".equals(tableName)){
			rowId = insertDailyEnglish(initialValues);
		}else{
			rowId = database.insert(tableName, "", initialValues);
		}
		if (rowId > 0) {
			Uri wordUri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(wordUri, null);
			return wordUri;
		}
		
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
    public boolean onCreate() {
		return super.onCreate();
	}

	/**
	 * Builds a DISTINCT query whose table and selection depend on the match code. The word codes
	 * join cet_four_word with cet4sentence on rowid = id and add that join condition to any
	 * selection the caller passed.
	 */
	@Nullable
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		if(database == null){
		   return null;
		}

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// Every matched case sets or repeats this value, and unknown Uris throw before it is used.
		String tableName = "cet_four_word";
	    switch (URI_MATCHER.match(uri)) {
	    case CET4_PHRASE:
	    	tableName = "cet4phrase";
	    	break;
		case WORDS:
			if(TextUtils.isEmpty(selection)){
				selection = "cet_four_word.rowid=cet4sentence.id";
			}else{
				selection = selection+" AND cet_four_word.rowid=cet4sentence.id";
			}
			tableName = "cet_four_word,cet4sentence";
		    break;
		case WORDS_IMPORT:
			tableName = "cet_four_word";
			break;
		case WORD_ID:
			String wordId = uri.getPathSegments().get(1);
			// Example: words/42 with selection level=2 gives cet_four_word.rowid=42 AND
			// cet_four_word.rowid=cet4sentence.id AND (level=2). With no selection, only the first
			// two terms remain. The id segment is placed into the SQL as text.
			selection = "cet_four_word.rowid=" + wordId + (!TextUtils.isEmpty(selection) ? " AND " +
       			"cet_four_word.rowid=cet4sentence.id AND (" +
              selection + ')' : " AND cet_four_word.rowid=cet4sentence.id");
		    tableName = "cet_four_word,cet4sentence";
	    	break;
		case CATEGORY:
			tableName = "category";
		    break;
		case WORD_LETTER:
			String letter = uri.getPathSegments().get(1);
			// sqlEscapeString quotes the letter, so words/a becomes cet_four_word.letter='a'
			// followed by the same join condition.
			selection = "cet_four_word.letter=" + DatabaseUtils.sqlEscapeString(letter) + (!TextUtils.isEmpty(selection) ? " AND "+
       			"cet_four_word.rowid=cet4sentence.id AND (" +selection + ')':" AND "+
       		    "cet_four_word.rowid=cet4sentence.id");
		    tableName = "cet_four_word,cet4sentence";
		    break;
		case DICT:
			// A dict query with no projection is served by queryDict and never reaches the builder
			// below.
			if(projection == null){
				return queryDict(uri,selection,selectionArgs);
			}
			tableName = "dict";
		    break;
		case DAILY_ENGLISH:
			tableName = "daily_english";
			break;
		case PHRASE:
			tableName = "phrase";
			break;
		case ARTICLE:
		case ARTICLE_UNIQ_ID:
			tableName = "articles";
			break;
		case LEARNING_RECORD:
			tableName = "learning_record";
			break;
		case WORDS_LEARN_CONFIG:
			tableName = "words_learn_config";
			break;
		case CET6_WORD_ID:
		case CET6_WORDS:
			tableName = "cet6";
			break;
		case ENGLISH_TEST_ID:
			String id = uri.getPathSegments().get(1);
			// There is no break here: after the filter is built, control continues into
			// ENGLISH_TEST to pick the table. Example: englishtest/7 gives rightans=7, plus AND
			// (selection) when a selection is given.
			selection = "rightans=" + id + (!TextUtils.isEmpty(selection) ? " AND (" +
              selection + ')' : "");
	    case ENGLISH_TEST:
			tableName = "englishtest";
			break;
		case PUSH_DATA:
		case PUSH_DATA_UNIQ_ID:
			tableName = "push_data";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

	    qb.setTables(tableName);
	    // DISTINCT collapses result rows that are identical in every projected column.
	    qb.setDistinct(true);
	    Cursor c = qb.query(database, projection, selection, selectionArgs,
	            null, null, sortOrder);
	    
	    // Tells the Cursor what URI to watch, so it knows when its source data changes
	    c.setNotificationUri(getContext().getContentResolver(), uri);
	    return c;
	}

	/**
	 * Item codes limit the update to one key, by rowid or uniq_id, and wrap any caller where
	 * clause in parentheses after AND. Collection codes pass where and whereArgs through
	 * unchanged. CATEGORY and DAILY_ENGLISH change nothing and return 0.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		if (database == null) {
			return -1;
		}
		int count = 0;
		String pathSegment;
		switch (URI_MATCHER.match(uri)) {
		case CATEGORY:
		case DAILY_ENGLISH:
			break;
		case CET4_PHRASE_ENGLISH:
			pathSegment = uri.getPathSegments().get(1);
			// Example: cet4phrase/abandon updates rows where english='abandon', with AND (where)
			// appended when a where clause is given.
			count = database.update("cet4phrase",
					values,
					"english="
							+ DatabaseUtils.sqlEscapeString(pathSegment)
							+ (!TextUtils.isEmpty(where) ? " AND ("
									+ where + ')' : ""), whereArgs);
			if (count > 0)
				Logger.debug("ss");
			break;
		case WORDS_LEARN_CONFIG:
			count = database.update("words_learn_config", values, where,whereArgs);
			break;
		case CET6_WORD_ID:
			pathSegment = uri.getPathSegments().get(1);
			// The rowid filter is built from the raw path segment; for example, cet6words/5 gives
			// rowid=5.
			count = database.update("cet6",
					values,
					"rowid"
							+ "=" + pathSegment
							+ (!TextUtils.isEmpty(where) ? " AND ("
									+ where + ')' : ""), whereArgs);
			break;
		case LEARNING_RECORD:
			count = database.update("learning_record", values, where,
					whereArgs);
			break;
		case WORD_ID:
			pathSegment = uri.getPathSegments().get(1);
			count = database.update("cet_four_word",
					values,
					"rowid"
							+ "=" + pathSegment
							+ (!TextUtils.isEmpty(where) ? " AND ("
									+ where + ')' : ""), whereArgs);
			break;
		case PUSH_DATA:
			count = database.update("push_data", values, where,whereArgs);
			break;
		case PUSH_DATA_UNIQ_ID:
			pathSegment = uri.getPathSegments().get(1);
			count = database.update("push_data",
					values,
					"uniq_id="
							+ DatabaseUtils.sqlEscapeString(pathSegment)
							+ (!TextUtils.isEmpty(where) ? " AND ("
									+ where + ')' : ""), whereArgs);
			break;
		case DICT:
			count = database.update("dict", values, where,whereArgs);
			break;
		case ARTICLE_UNIQ_ID:
			pathSegment = uri.getPathSegments().get(1);
			count = database.update("articles",
					values,
					"uniq_id="
							+ DatabaseUtils.sqlEscapeString(pathSegment)
							+ (!TextUtils.isEmpty(where) ? " AND ("
									+ where + ')' : ""), whereArgs);
			break;
		case ARTICLE:
			count = database.update("articles", values, where,whereArgs);
			break;
		case ENGLISH_TEST:
			count = database.update("englishtest", values, where,whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Sent for every matched code, even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
