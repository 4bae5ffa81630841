package com.leo.kang.cetfour.provider;

import android.content.ContentProvider;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import unnamed.CetFourContract;
import unnamed.StorageUtil;

/**
 * Opens the app database: on first start it is extracted from the asset archive into the
 * databases folder; the tables the app writes itself are created when missing. When it cannot be
 * opened, database stays null.
 */
public abstract class BaseProvider extends ContentProvider {
    protected SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        // Extraction happens once. Later starts open the copy already in the databases folder.
        if (!StorageUtil.isDatabaseCopied()) {
            StorageUtil.copyDatabaseFromAssets(getContext());
        }
        try {
            // The file is opened, not created. If extraction failed, the open throws and database
            // stays null.
            database = SQLiteDatabase.openDatabase(getContext().getDatabasePath("cet_four_word_8.db").getPath(),
                    null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLException e) {
            // no database: every call of the provider answers as empty
            e.printStackTrace();
            return false;
        }
        // These statements run on every start, so each must tolerate a table that already exists.
        database.execSQL(CetFourContract.DailyEnglish.CREATE_TABLE_SQL);
        database.execSQL(CetFourContract.Articles.CREATE_TABLE_SQL);
        database.execSQL(CetFourContract.PushData.CREATE_TABLE_SQL);
        database.execSQL(CetFourContract.LearningRecord.CREATE_TABLE_SQL);
        database.execSQL(CetFourContract.WordsLearnConfig.CREATE_TABLE_SQL);
        database.execSQL(CetFourContract.Cet6Words.CREATE_TABLE_SQL);
        return true;
    }
}
