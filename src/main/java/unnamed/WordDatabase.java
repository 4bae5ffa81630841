/*
 * Singleton access layer over the word content provider URIs, using query, update and bulkInsert
 * from DatabaseBase. Each synchronized method runs one query or write and turns the cursor rows
 * into Word objects, maps, ids or a count, closing any cursor in a finally block. List methods
 * build each Word from the first six projected columns and keep only the first parsed sentence
 * item. The two browse methods skip parsing when the simple-mode preference is on. Detail methods
 * keep every parsed item. Most errors are logged or swallowed and come back as an empty list,
 * null, zero or false.
 */
package unnamed;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.text.TextUtils;

import com.leo.kang.cetfour.data.Cet4Sentence;
import com.leo.kang.cetfour.data.NewWords;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordDatabase extends DatabaseBase {

	/**
	 * Double-checked locking on DatabaseLock.class; the volatile field lets the unsynchronized
	 * first check see a fully built instance.
	 */
	public static WordDatabase getInstance() {
		if (instance == null) {
			synchronized (DatabaseLock.class) {
				if (instance == null) {
					instance = new WordDatabase();
				}
			}
		}
		return instance;
	}

	private WordDatabase() {}

	/**
	 * Returns the count reported by bulkInsert, or 0 when an SQLException occurs.
	 */
	public synchronized int insertWords(ContentValues[] values) {
		try {
			return bulkInsert(CetFourContract.Words.IMPORT_CONTENT_URI, values);
		} catch (SQLException ex) {
		}
		return 0;
	}

	public synchronized ArrayList<Word> getAllWords() {
		ArrayList<Word> list = new ArrayList<Word>();
		Cursor cursor = null;
		// Read once per call; when true, no sentence column is parsed and firstItem stays unset.
		boolean simpleMode = Prefs.getBoolean2("key_feed_simple_mode_switch", false);
		try {
			String[] projection = {"english", "symbol", "chinese", "letter", "isnewword", "id",
					"sentence"};
			cursor = query(CetFourContract.Words.CONTENT_URI, projection, null, null, null);
			cursor.moveToFirst();
			// The loop stops when moveToNext steps past the last row and the position equals the
			// count. On an empty cursor, moveToFirst already leaves the position at the count, so
			// the body never runs.
			while (cursor.getPosition() != cursor.getCount()) {
				Word word = new Word(cursor.getString(0), cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4), cursor.getString(5));
				if (!simpleMode) {
					try {
						// Parse errors are caught as Throwable, so the word is still listed, just
						// without firstItem.
						List<WordItem> items = SentenceParser.parse(cursor.getString(6));
						if (items != null && items.size() > 0) {
							word.firstItem = items.get(0);
						}
					} catch (Throwable e) {
					}
				}
				list.add(word);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Each map holds the keys "letter" and "scope" with string values, one map per category row.
	 */
	public synchronized ArrayList<Map<String, Object>> getLetterScopes() {
		ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Cursor cursor = null;
		try {
			String[] projection = {"letter", "scope"};
			cursor = query(CetFourContract.Category.CONTENT_URI, projection, null, null, null);
			cursor.moveToFirst();
			while (cursor.getPosition() != cursor.getCount()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("letter", cursor.getString(0));
				map.put("scope", cursor.getString(1));
				list.add(map);
				cursor.moveToNext();
			}
		} catch (SQLException ex) {
			System.out.println("Read record error:" + ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	public synchronized ArrayList<Word> getWordsByLetter(String letter) {
		ArrayList<Word> list = new ArrayList<Word>();
		Cursor cursor = null;
		try {
			String[] projection = {"english", "symbol", "chinese", "letter", "isnewword", "id",
					"sentence"};
			// The letter is appended as a path segment of the words URI, and the provider selects
			// by it.
			cursor = query(Uri.withAppendedPath(CetFourContract.Words.CONTENT_URI, letter), projection,
					null, null, null);
			cursor.moveToFirst();
			boolean simpleMode = Prefs.getBoolean2("key_feed_simple_mode_switch", false);
			while (cursor.getPosition() != cursor.getCount()) {
				Word word = new Word(cursor.getString(0), cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4), cursor.getString(5));
				if (!simpleMode) {
					try {
						List<WordItem> items = SentenceParser.parse(cursor.getString(6));
						if (items != null && items.size() > 0) {
							word.firstItem = items.get(0);
						}
					} catch (Throwable e) {
					}
				}
				list.add(word);
				cursor.moveToNext();
			}
		} catch (SQLException ex) {
			System.out.println("Read record error:" + ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public synchronized Word getWordDetail(String rowid) {
		Word word = null;
		Cursor cursor = null;
		try {
			String[] projection = {"english", "symbol", "chinese", "letter", "isnewword", "id",
					"sentence"};
			String selection;
			int index = 0;
			// rowid 在 shuffledIds 中的序号（从 1 开始）作为要查询的行号
			for (String cardNum : PushStatsHelper.shuffledIds) {
				index++;
				if (rowid.equals(cardNum)) {
					break;
				}
			}
			selection = "cet_four_word.rowid=" + index;
			cursor = query(CetFourContract.Words.CONTENT_URI, projection, selection, null, null);
			cursor.moveToFirst();
			// Several matching rows leave the last one; no rows leave word null.
			while (cursor.getPosition() != cursor.getCount()) {
				word = new Word(cursor.getString(0), cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4), cursor.getString(5));
				try {
					word.items = SentenceParser.parse(cursor.getString(6));
				} catch (Throwable e) {
				}
				cursor.moveToNext();
			}
		} catch (SQLException ex) {
			System.out.println("Read record error:" + ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return word;
	}

	public synchronized Word getSentences(String rowId) {
		Cursor cursor = null;
		Word word = null;
		try {
			// A non-numeric rowId throws NumberFormatException, which the Exception handler below
			// turns into a null result.
			Uri uri = ContentUris.withAppendedId(CetFourContract.Words.CONTENT_URI, Long
					.valueOf(rowId).longValue());
			String[] projection = {"english", "sentence2"};
			cursor = query(uri, projection, null, null, null);
			cursor.moveToFirst();
			while (cursor.getPosition() != cursor.getCount()) {
				word = new Word();
				word.english = cursor.getString(0);
				// The sentence2 column holds a JSON array that is deserialized into a list of
				// Cet4Sentence.
				word.sentences = new JsonBuilder().fromJson(cursor.getString(1), new TypeToken<List<Cet4Sentence>>() {}.getType());
				cursor.moveToNext();
			}
		} catch (Exception e) {
			System.out.println("Read record error:" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return word;
	}

	public synchronized List<Integer> getNewWordIds() {
		List<Integer> list = new ArrayList<Integer>();
		Cursor cursor = null;
		try {
			String[] projection = {"id"};
			String selection = "cet_four_word.isnewword=?";
			// The flag is compared as the string "1".
			String[] selectionArgs = {"1"};
			cursor = query(CetFourContract.Words.CONTENT_URI, projection, selection, selectionArgs,
					null);
			cursor.moveToFirst();
			while (cursor.getPosition() != cursor.getCount()) {
				list.add(Integer.valueOf(cursor.getInt(0)));
				cursor.moveToNext();
			}
		} catch (SQLException ex) {
			System.out.println("getNewWordsList error:" + ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public synchronized String exportNewWordsJson() {
		// Calling another synchronized method on the same instance works because Java monitors are
		// reentrant.
		List<Integer> list = getNewWordIds();
		NewWords words = new NewWords();
		words.setWordCategory("cet4");
		words.setWordIds(list);
		return new JsonBuilder().toJson(words);
	}

	public synchronized ArrayList<Word> getNewWords() {
		ArrayList<Word> list = new ArrayList<Word>();
		Cursor cursor = null;
		try {
			String[] projection = {"english", "symbol", "chinese", "letter", "isnewword", "id",
					"sentence"};
			String selection = "cet_four_word.isnewword=?";
			String[] selectionArgs = {"1"};
			cursor = query(CetFourContract.Words.CONTENT_URI, projection, selection, selectionArgs,
					null);
			cursor.moveToFirst();
			while (cursor.getPosition() != cursor.getCount()) {
				Word word = new Word(cursor.getString(0), cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4), cursor.getString(5));
				try {
					List<WordItem> items = SentenceParser.parse(cursor.getString(6));
					if (items != null && items.size() > 0) {
						word.firstItem = items.get(0);
					}
				} catch (Throwable e) {
				}
				list.add(word);
				cursor.moveToNext();
			}
		} catch (SQLException ex) {
			System.out.println("getNewWordsList error:" + ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	// 生成 "1" 到 "3405" 的编号列表
	public ArrayList<String> buildNumberList() {
		// The capacity is preset to the final size, so adding the 3405 entries never grows the
		// backing array.
		ArrayList<String> numbers = new ArrayList<String>(3405);
		if (numbers.isEmpty()) {
			for (int i = 1; i <= 3405; i++) {
				numbers.add(String.valueOf(i));
			}
		}
		return numbers;
	}

	public synchronized Word getWordWithZh(String rowId) {
		Cursor cursor = null;
		Word word = null;
		try {
			// Only SQLException is caught here, so a non-numeric rowId throws
			// NumberFormatException to the caller.
			Uri uri = ContentUris.withAppendedId(CetFourContract.Words.CONTENT_URI, Long
					.valueOf(rowId).longValue());
			String[] projection = {"english", "symbol", "chinese", "letter", "isnewword", "id",
					"sentence", "zh"};
			cursor = query(uri, projection, null, null, null);
			cursor.moveToFirst();
			while (cursor.getPosition() != cursor.getCount()) {
				String zh = cursor.getString(7);
				// When zh is null or empty, the chinese column is used as the translation.
				if (TextUtils.isEmpty(zh)) {
					zh = cursor.getString(2);
				}
				word = new Word(cursor.getString(0), cursor.getString(1),
						zh, cursor.getString(3),
						cursor.getString(4), cursor.getString(5));
				// Not wrapped in its own try, so a parse failure reaches the caller instead of
				// leaving items empty.
				word.items = SentenceParser.parse(cursor.getString(6));
				cursor.moveToNext();
			}
		} catch (SQLException ex) {
			System.out.println("Read record error:" + ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return word;
	}

	/**
	 * 根据单词英文内容， 在数据库中查询该单词数据详情
	 *
	 * @param english 单词内容
	 * @return Word 单词数据对象
	 */
	public synchronized Word findWordByEnglish(String english) {
		// The result is never null: with no matching dictionary row its fields stay unset, and
		// with several rows the last one wins.
		Word word = new Word();
		Cursor cursor = null;
		try {
			String[] projection = {"cet4_rowid",
					"english",
					"chinese"
			};
			String selection = "english=?";
			String[] selectionArgs = {english};
			//查找该单词现有翻译
			cursor = query(
					CetFourContract.Dictionary.CONTENT_URI,
					projection,
					selection,
					selectionArgs,
					null
			);
			cursor.moveToFirst();
			while (cursor.getPosition() != cursor.getCount()) {
				word.cet4RowId = cursor.getString(0);
				word.english = cursor.getString(1);
				word.chinese = cursor.getString(2);

				cursor.moveToNext();
			}
		} catch (Exception e) {
			System.out.println("Read record error:" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return word;
	}

	public synchronized boolean hasUntranslated() {
		int count = 0;
		Cursor cursor = null;
		try {
			String[] projection = {
					"COUNT(*) AS count",
			};
			// Counts import rows that lack both zh and sentence2.
			String selection = "zh isNull AND sentence2 isNull";
			String[] selectionArgs = null;
			cursor = query(
					CetFourContract.Words.IMPORT_CONTENT_URI,
					projection,
					selection,
					selectionArgs,
					null);
			if (cursor != null) {
				cursor.moveToFirst();
				while (cursor.getPosition() != cursor.getCount()) {
					count = cursor.getInt(0);
					cursor.moveToNext();
				}
			} else {
				// A null cursor yields false; finally still runs, and there is nothing to close.
				return false;
			}
		} catch (SQLException ex) {
			System.out.println("getNewWordsList error:" + ex.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count > 0;
	}

	public synchronized int updateNewWordFlag(String wordId, String newWordFlag) {
		try {
			ContentValues values = new ContentValues();
			values.put("isnewword", newWordFlag);
			// Returns the number of rows updated. A non-numeric wordId throws
			// NumberFormatException, which is not caught here.
			return update(
					ContentUris.withAppendedId(CetFourContract.Words.CONTENT_URI, Long.valueOf(
							wordId).longValue()), values, null, null);
		} catch (SQLException ex) {
			return 0;
		}
	}

	/**
	 * Written only inside the lock in getInstance.
	 */
	private static volatile WordDatabase instance;
}
