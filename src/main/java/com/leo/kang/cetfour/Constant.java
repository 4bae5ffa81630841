/*
 * Shared constants: integer codes counted up from BASE, plus string keys, a name and an action
 * string.
 */
package com.leo.kang.cetfour;

public class Constant {
    /**
     * Uses the qualified Constant.BASE, so this compile-time constant is 10001 even though BASE is
     * declared below it; the add and delete codes follow at 10002 and 10003.
     */
    public static final int LIST_DATA_LOADED = Constant.BASE + 1;
    public static final String PRE_FILE_NAME = "CET_FOUR";
    public static final String KEY_WORDS_LIST = "key_words_list";
    public static final String KEY_WORDS_POSITION = "key_words_position";
    public static final String KEY_LETTER = "key_letter";
    public static final int BASE = 10000;
    public static final int NEW_WORDS_ADD_SUCCESS = BASE + 2;
    public static final int NEW_WORDS_DELETE_SUCCESS = BASE + 3;
    public static final String ACTION_UPDATE_DATA = "com.leo.kang.cetfour.UpdateData";
    public static final String NEW_WORDS_PAGE = "new_words_page";
    public static final String KEY_WEB_PAGE_URL = "key_web_page_url";
    public static final String KEY_FRAGMENT_NAME = "key_fragment_name";
    public static final String KEY_CLOSE_AD = "key_close_ad";
}
