package com.leo.kang.cetfour.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.leo.kang.cetfour.BuildConfig;
import com.leo.kang.cetfour.data.CETCategories;
import com.leo.kang.cetfour.data.CETWords;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers for the word database, preferences, fonts, clipboard and other apps; nothing here
 * holds state except the last database path.
 */
public class CommonUtils {
	private static final String TAG = "CommonUtils.java";
	/**
	 * Must match the file that FileUtils unzips from cet_four_word_3.zip, or initDatabase opens an
	 * empty new database instead.
	 */
	private static final String DATABASE_FILENAME = "cet_four_word_3.db";
	private static final String OLD_DATABASE_FILENAME = "cet_four_word_2.db";
	private static String databasePath;
	
	/**
	 * Set context and use the database.
	 * @param context Context
	 * @return database with the context set.
	 */
	static SQLiteDatabase initDatabase(Context context) {
		// Every call recomputes and overwrites the shared path, so the last context passed decides
		// where later calls look.
		databasePath = context.getFilesDir().getParent() + "/databases/";
		if (BuildConfig.DEBUG) Log.v(TAG, "initDatabase-> path: " + databasePath);
		// openOrCreateDatabase creates an empty file when the copied one is missing, so queries
		// then find no tables rather than failing here.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databasePath + DATABASE_FILENAME, null);
		return db;
	}
	
	/**
	 * Get categories from database.
	 * @param context Context
	 * @return the category list.
	 */
	public static ArrayList<Map<String, Object>> getCategoryList(Context context) {
		CETCategories cat = new CETCategories(initDatabase(context));
		return cat.getCategoryList();
	}
	
	/**
	 * Get CETWords by index.
	 * @param context Context
	 * @param index Index of the word
	 * @return CETWords object.
	 */
	public static CETWords getWordByIndex(Context context, String index) {
		// Each helper opens its own database handle through initDatabase; the handle is passed to
		// CETWords and not closed here.
		CETWords eWords = new CETWords(initDatabase(context), "interpretations");
		return eWords.getWordbyIndex(index);
	}
	
	/**
	 * Get list of words containing categorized word. 
	 * @param context Context
	 * @param category Name of the category
	 * @return List of CETWords containing the categorized word.
	 */
	public static ArrayList<CETWords> getCategoryedWordsList(Context context, String category) {
		CETWords eWords = new CETWords(initDatabase(context), "interpretations");
		return eWords.getWordsListByCategory(category);
	}
	
	/**
	 * Get list of new words.
	 * @param context Context
	 * @return List of CETWords
	 */
	public static ArrayList<CETWords> getNewWordsList(Context context) {
		CETWords eWords = new CETWords(initDatabase(context), "interpretations");
		return eWords.getWordsListForNew();
	}
	
	/**
	 * Get CETWords search in database using a keyword.
	 * @param context Context
	 * @param keyword Word to be searched
	 * @return List of CETWord containing keyword
	 */
	public static ArrayList<CETWords> getSearchWordsList(Context context, String keyword) {
		CETWords eWords = new CETWords(initDatabase(context), "interpretations");
		if (BuildConfig.DEBUG) Log.v(TAG, "getCategoryWordsList-> getWordsListByKeyword");
		return eWords.getWordsListByKeyword(keyword);
	}
	
	/**
	 * Get list of CETWords by querying database.
	 * @param context Context
	 * @return List of CETWords
	 */
	public static ArrayList<CETWords> getAllVocabulary(Context context) {
		CETWords eWords = new CETWords(initDatabase(context), "interpretations");
		return eWords.getWordsListFromALL();
	}
	
	/**
	 * Get all index in database.
	 * @param context Context
	 * @return A list of index.
	 */
	public static ArrayList<String> getAll(Context context) {
		CETWords eWords = new CETWords(initDatabase(context), "interpretations");
		return eWords.getAll();
	}
	
	/**
	 * Update the new words in database
	 * @param context Context
	 * @param index Word to be mark
	 * @param isNewWord "true" for new word, false for not new word
	 * @return The result of the update.
	 */
	public static int updateNewWords(Context context, String index, String isNewWord) {
		CETWords eWords = new CETWords(initDatabase(context), "interpretations");
		return eWords.updateNewWords(index, isNewWord);
	}
	
	/**
	 * Get version of android app installed on phone. 
	 * @param context Context
	 * @return the version name.
	 */
	public static String getAppVersionName(Context context) {
		// Starts empty so that a lookup failure caught below still returns "" and never null.
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (BuildConfig.DEBUG) Log.v(TAG, "DEBUG-> getAppVersionCode->Version" + pi.versionName + ";code:" + pi.versionCode);
			// A null or empty version name is normalised to "", so callers can compare without a
			// null check.
			if(versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch(Exception e) {
			Log.e(TAG, "Exception", e);
		}
		return versionName;
	}
	
	/**
	 * Get values stored in shared preference.
	 * @param context Context
	 * @param key Key to get values
	 * @return a boolean value.
	 */
	public static boolean getBooleanConfig(Context context, String key) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// A key that was never stored reads as false.
		return sp.getBoolean(key, false);
	}
	
	/**
	 * Store values in shared preference.
	 * @param config Config to be stored
	 * @param context Context
	 * @param key Key to set values
	 */
	public static void setBooleanConfig(boolean config, Context context, String key) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// commit writes synchronously and blocks until the preference file is saved.
		sp.edit().putBoolean(key, config).commit();
	}
	
	/**
	 * Get type face displayed on screen. Falls back to a default font based
	 * on the language being used when no font name is given.
	 * @param context Context
	 * @param fontId font id in value.string
	 * @return a typeface to be displayed on screen.
	 */
	public static Typeface getTypeFace(Context context, int fontId){
		String fontName = context.getResources().getString(fontId);
		Typeface tf = null;
		// An empty resource string means no font was chosen, so the locale fallback below is used.
		if(!"".equals(fontName))
			tf = Typeface.createFromAsset(context.getAssets(), fontName);
		// set english/digital typeface if invalid
		if (tf == null) {
			// Chinese locales get a font with Chinese glyphs; every other language gets the Latin
			// one.
			String language = Locale.getDefault().getLanguage();
			if ("zh".equals(language)) {
				tf = Typeface.createFromAsset(context.getAssets(),"fonts/wryh.ttf");
			} else {
				tf = Typeface.createFromAsset(context.getAssets(), "fonts/arial.ttf");
			}
		}
		return tf;
	}
	
	/**
	 * Set tags in shared preference.
	 * @param context Context 
	 * @param key Name of the shared preference
	 * @param pkgName Name of the key
	 * @param tag Tag to be set
	 */
	public static void setTags(Context context, String key, String pkgName, int tag) {
		// The key names a whole preference file, and pkgName is the entry inside it.
		SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
		editor.putInt(pkgName, tag);
		editor.commit();
	}
	
	/**
	 * Get tags from shared preference.
	 * @param context Context 
	 * @param key Name of the shared preference
	 * @param pkgName Name of the key
	 * @return Setting tag.
	 */
	public static int getTags(Context context, String key, String pkgName){
	    SharedPreferences sharedPref = context.getSharedPreferences(key, Context.MODE_PRIVATE);
	    // A missing entry reads as -1, which lets callers tell an unset tag from any stored value
	    // of zero or more.
	    int tag = sharedPref.getInt(pkgName, -1);
		return tag;
	}
	
	/**
	 * Check network is connected or not.
	 * @param context Context
	 * @return true or false.
	 */
	public static boolean isNetworkConnected(Context context) {  
	    // A null context reports no connection instead of throwing.
	    if (context != null) {  
	        ConnectivityManager mConnectivityManager = (ConnectivityManager) context  
	                .getSystemService(Context.CONNECTIVITY_SERVICE);  
	        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();  
	        // No active network at all also counts as not connected.
	        if (mNetworkInfo != null) {  
	            return mNetworkInfo.isAvailable();  
	        }  
	    }
	    return false;  
	}
	
	/**
	 * Get a string resource.
	 * @param context Context.
	 * @param strId String ID in string.xml
	 * @return the string.
	 */
	public static String getStrings(Context context, int strId) {
		return context.getResources().getString(strId);
	}
	
	/**
	 * Set text to clipboard.
	 * @param context Context
	 * @param text Text to be copied
	 */
	@SuppressLint("NewApi")
	public static void copyText(Context context, String text) {
		// Before Honeycomb only the text ClipboardManager exists; later versions use ClipData and
		// the content ClipboardManager.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
    	} else {
    		android.content.ClipboardManager clipboard = (android.content.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
    	}
	}
	
	/**
	 * Check an app is installed or not
	 * @param context Context
	 * @param packageName Package name of the app
	 * @return true or false.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			// Only whether the lookup throws matters; the returned info is discarded.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch(PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}

	/**
	 * Copy the bundled word database into place.
	 * @param context Context
	 */
	public static void copyDatabase(Context context) {
		FileUtils.copyAssetsDatabaseFile(context);
	}
	
	/**
	 * Launch the android app by name
	 * @param context Context
	 * @param packageName Name of the app
	 */
	public static void launchApp(Context context, String packageName){
		// getLaunchIntentForPackage gives null for an app that is missing or has no launcher
		// activity; then nothing is started.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
