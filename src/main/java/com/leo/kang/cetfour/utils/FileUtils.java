/*
 * Copies the zipped word database from the app assets into the app's databases directory and
 * extracts its .db entries there. It creates the directory if needed and deletes an older zip
 * first. Any failure is logged and its stack trace printed, so callers get no exception.
 */
package com.leo.kang.cetfour.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	
	/**
	 * Copy the zipped database from assets into the databases directory and unzip it.
	 * @param context Context
	 */
	public static void copyAssetsDatabaseFile(Context context) {
		try {
			File databaseFile = new File(context.getFilesDir().getParent() + "/databases/");
	        if (!databaseFile.isDirectory()) {
	            databaseFile.mkdirs();
	        }
	        File oldDB = new File(databaseFile.getAbsolutePath() + "/cet_four_word_2.zip");
	        if (oldDB.exists())
	        	oldDB.delete();
	        File zipDB = new File(databaseFile.getAbsolutePath() + "/cet_four_word_3.zip");
	        InputStream sizeStream = context.getAssets().open("cet_four_word_3.zip");
	        int assetLength = sizeStream.available();
	        sizeStream.close();
	        // Copy and unzip run only when no zip exists yet or the asset's available byte count
	        // exceeds the stored zip's length; otherwise the existing files are left untouched.
	        if (!zipDB.exists() || assetLength > zipDB.length()) {
		        OutputStream fos = new FileOutputStream(zipDB);
		        InputStream is = context.getAssets().open("cet_four_word_3.zip");
		        if (is != null) {
		            int count = 0;
		            byte[] buffer = new byte[1024];
		            while ((count = is.read(buffer)) > 0) {
		                fos.write(buffer, 0, count);
		            }
		            fos.flush();
		            is.close();
		            fos.close();
		            ZipUtils.upZipSelectedFile(zipDB, databaseFile.getAbsolutePath(), ".db");
		        }
	        }
		} catch (Exception e) {
			Log.v("DEBUG","Error");
			e.printStackTrace();
		}
	}
}
