/*
 * Lists the words that start with one letter, taken from the INI_LETTER argument. loadData asks
 * LocalOperate to query that letter. mBroadcastReceiver handles the Constants.QUERY_BY_INI
 * broadcast and turns its result into a WordsPageAdapter. Data loads when the page is visible and
 * has a view, from whichever of setUserVisibleHint and onCreateView sees both true. Tapping a row
 * speaks its word through the fragment's own TextToSpeech, which speech() creates, stops and
 * replays as the SpeechCallback. The receiver is registered in onCreateView and onResume and
 * unregistered in onDestroyView and onDestroy; unRegisterReceiver swallows the error of a repeated
 * unregister.
 */
package com.leo.kang.cetfour.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.adapter.WordsPageAdapter;
import com.leo.kang.cetfour.callback.SpeechCallback;
import com.leo.kang.cetfour.data.CETWords;
import com.leo.kang.cetfour.db.LocalOperate;
import com.leo.kang.cetfour.db.QueryConstants;
import com.leo.kang.cetfour.db.QueryResult;
import com.leo.kang.cetfour.speech.Engine;
import com.leo.kang.cetfour.utils.Constants;
import com.leo.kang.cetfour.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WordsPageFragment extends SherlockFragment implements SpeechCallback {

    private static final String TAG = "WordsPageFragment";
    /**
     * Static, so every instance shares it; assigned in onCreateView.
     */
    private static String TAG_NAME;
    private Button btnSearch;
    private TextToSpeech mSpeech;
    /**
     * The last tapped word, which SPEECH_LISTEN replays.
     */
    private String readEnglishText;
    /**
     * Set in onCreateView and never cleared here; it keeps setUserVisibleHint from loading before
     * a view exists.
     */
    boolean mIsViewCreated;
    String mLetter;
    Context mContext;
    ListView mListView;
    /**
     * Words of the latest result in list order; rebuilt on each QUERY_BY_INI broadcast and handed
     * to the adapter.
     */
    ArrayList<String> mRowIds;
    WordsPageAdapter mWordsAdapter;
    /**
     * Maps each word to its position; entries are only added, so they accumulate across
     * broadcasts.
     */
    Map<String, Integer> positionMap;
    List<CETWords> mWordsList;
    /**
     * Brought to the front when a query returns no words.
     */
    View noDataLayout;

    public WordsPageFragment() {
    }

    public static WordsPageFragment getInstance(final String letter) {
        WordsPageFragment fragment = new WordsPageFragment();

        Bundle args = new Bundle();
        args.putString("INI_LETTER", letter);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Requiring a created view means mContext is set and the receiver is registered before any
        // query starts.
        if (isVisibleToUser && mIsViewCreated) {
            Log.d(TAG_NAME, "loadData");
            loadData();
        }
    }

    void loadData() {
        mLetter = getArguments().getString("INI_LETTER");
        LocalOperate.getInstance(mContext).startQueryWordsWithIni(mLetter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.words_listview, container, false);

        if (v != null) {

            mContext = this.getActivity();
            TAG_NAME = getClass().getSimpleName();

            // Set before registering, so a later visibility change may trigger loadData; a page
            // made visible before its view existed loads now.
            mIsViewCreated = true;
            registerReceiver();
            if (getUserVisibleHint()) {
                loadData();
            }

            noDataLayout = v.findViewById(R.id.no_data_layout);

            mWordsList = new ArrayList<CETWords>();
            positionMap = new HashMap<String, Integer>();
            mRowIds = new ArrayList<String>();

            mListView = (ListView) v.findViewById(R.id.listview);

            btnSearch = (Button) v.findViewById(R.id.btnSearch);

            btnSearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showAddNewWordsDialog(mContext, null, null, null);
                }
            });

            // Multiple choice keeps the checked positions that the share action in showContextMenu
            // reads.
            mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The word to speak is read from the row's word TextView, not from the
                    // adapter.
                    String word = ((TextView) view.findViewById(R.id.word)).getText().toString();

                    readEnglishText = word;

                    // Nothing is spoken until SPEECH_INITLIZE has created the engine; stop
                    // followed by QUEUE_FLUSH drops any utterance still queued.
                    if (mSpeech != null) {
                        mSpeech.stop();
                        mSpeech.speak(word, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            });

            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent,
                                               View view, final int position, long id) {
                    // A long press only scrolls to the row and shows the it_is_space message;
                    // returning true marks the long press as handled.
                    mListView.setSelection(position);

                    Util.showToast(mContext, Util.getStringFromId(mContext, R.string.it_is_space));
                    return true;
                }
            });

        }

        return v;
    }

    /**
     * Installs a listener for the contextual action bar. Checking rows puts the checked count in
     * the title and marks each newly checked word with setAddTo(true). The share item sends the
     * checked words as plain text, one per line.
     */
    @SuppressLint("NewApi")
    void showContextMenu() {

        mListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            private int checkedCount = 0;

            @Override
            public void onItemCheckedStateChanged(final ActionMode mode, int position, final long id, boolean checked) {
                // Uses the list's live count; for example, checking a third row sets the title to
                // "3 selected".
                checkedCount = mListView.getCheckedItemCount();
                CETWords words = mWordsAdapter.getItem(position);

                mode.setTitle(checkedCount + " selected");

                if (checkedCount > 0) {
                    mode.invalidate();
                }

                if (checked) words.setAddTo(true);

            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                getActivity().getMenuInflater().inflate(R.menu.context_menu, menu);
                mode.setTitle("Select Items");
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                int i = 0;
                // Maps positions to checked flags; entries can be false after unchecking, so only
                // true ones are shared.
                SparseBooleanArray allPos = mListView.getCheckedItemPositions();
                int id = item.getItemId();

                if (id == R.id.share) {
                    StringBuilder text = new StringBuilder();
                    for (i = 0; i < allPos.size(); i++) {
                        if (allPos.valueAt(i)) {
                            CETWords word = mWordsAdapter.getItem(allPos.keyAt(i));
                            text.append(word.word).append("\n");
                        }
                    }

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, text.toString());
                    getActivity().startActivity(Intent.createChooser(share, "Share"));

                    mode.finish(); // Action picked, so close the CAB
                    return true;
                } else {
                    // Other menu items are left unhandled.
                    return false;
                }

            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume registers the receiver with the host activity.
        registerReceiver();
        Log.d(TAG_NAME, "onResume");
    }

    @Override
    public void onPause() {
        Log.d(TAG_NAME, "onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG_NAME, "onDestroy");
        // Unregisters the receiver and shuts the engine down; if onDestroyView already
        // unregistered it, unRegisterReceiver absorbs the resulting exception.
        unRegisterReceiver();
        if (mSpeech != null) {
            mSpeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG_NAME, "onDestroyView");
        unRegisterReceiver();
        super.onDestroyView();
    }

    private void showAddNewWordsDialog(Context context, String word, String meaning, String example) {

    }

    /**
     * Handles only QUERY_BY_INI. A non-OK status shows an error dialog. Otherwise the result
     * object becomes mWordsList, and each word fills mRowIds and positionMap. A non-empty list
     * then gets a new adapter. The result extra is read before the null-action check.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            QueryResult result = intent.getParcelableExtra(QueryConstants.RESULT);

            Log.d(TAG_NAME, "Broadcast receive");

            if (null == action) {
                return;
            }

            switch (action) {
                case Constants.QUERY_BY_INI:

                    // An error leaves the current list and adapter unchanged.
                    if (QueryConstants.RESULT_OK != result.status) {
                        Util.showAlertDialog(mContext, "A error occurs when querying wordsList.");

                        return;
                    }

                    // Unchecked cast: the result object must be a List of CETWords.
                    mWordsList = (List<CETWords>) result.object;

                    // Cleared before refilling, so the row ids match only this result.
                    mRowIds.clear();

                    if (null != mWordsList) {
                        for (CETWords word : mWordsList) {
                            positionMap.put(word.word, word.position);
                            mRowIds.add(word.word);
                            Log.d(TAG_NAME, "word:" + word.word);
                        }
                    }

                    // A null or empty result brings the empty-state layout forward.
                    if (null == mWordsList || mWordsList.size() < 1) {
                        noDataLayout.bringToFront();
                    }

                    // With no words, a toast is shown and the adapter is not replaced.
                    if (null == mRowIds || mRowIds.size() < 1) {
                        Util.showToast(mContext, "No data has found.");
                        return;
                    }

                    // Each non-empty result gets a new adapter built from the list and its word
                    // ids.
                    mWordsAdapter = new WordsPageAdapter(mContext, mWordsList, mRowIds);

                    mListView.setAdapter(mWordsAdapter);

                    break;

            }
        }

    };

    void registerReceiver() {
        // The filter admits only QUERY_BY_INI, the one action onReceive handles.
        IntentFilter filter = new IntentFilter(Constants.QUERY_BY_INI);
        getActivity().registerReceiver(mBroadcastReceiver, filter);
    }

    void unRegisterReceiver() {
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            // already unregistered by an earlier lifecycle callback
        }
    }

    /**
     * SPEECH_LISTEN replays readEnglishText, SPEECH_INITLIZE builds a new engine and SPEECH_STOP
     * halts speaking; any other status does nothing here.
     */
    @Override
    public void speech(int status) {

        switch (status) {
            case Engine.SPEECH_LISTEN:

                if (mSpeech != null) {
                    mSpeech.stop();
                    mSpeech.speak(readEnglishText, TextToSpeech.QUEUE_FLUSH, null);
                }
                break;

            case Engine.SPEECH_INITLIZE:

                // Each SPEECH_INITLIZE creates a new engine and shuts the previous one down.
                if (mSpeech != null) {
                    mSpeech.shutdown();
                }
                mSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {

                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            // A missing or unsupported US English is only logged.
                            int result = mSpeech.setLanguage(Locale.US);
                            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Log.e("error", TAG + ": This Language is not supported");
                            }

                            // The completion listener only logs the utterance id.
                            mSpeech.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {

                                @Override
                                public void onUtteranceCompleted(String utteranceId) {
                                    Log.i(TAG_NAME, "onUtteranceCompleted: utteranceId is :  " + utteranceId);
                                }
                            });

                        } else {
                            Log.e("error", "Initialization Failed!");
                        }
                    }
                });

                break;
            case Engine.SPEECH_STOP:

                if (mSpeech != null) {
                    mSpeech.stop();
                }
                break;
        }

    }
}
