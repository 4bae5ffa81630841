/*
 * Shows one exam word with its phonogram, translation and a list of other words for the same word
 * and question. The word arrives as JSON under the argument key "Key" and is parsed with Gson into
 * CETWords; the list comes from LocalOperate.getWordFromExam. Speech goes through a
 * SpeechCallback: creating the view sends SPEECH_SWITCH, tapping a listed word sends SPEECH_SPEAK,
 * and destroying the view or the fragment sends SPEECH_STOP. The callback comes from newInstance
 * or, failing that, from a host activity that implements SpeechCallback.
 */
package com.leo.kang.cetfour.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.gson.Gson;
import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.adapter.MyListAdapter;
import com.leo.kang.cetfour.callback.SpeechCallback;
import com.leo.kang.cetfour.data.CETWords;
import com.leo.kang.cetfour.db.LocalOperate;
import com.leo.kang.cetfour.speech.Engine;

import java.util.List;

public class WordDetailsFragment extends SherlockFragment implements AdapterView.OnItemClickListener {
    SpeechCallback mCallback;
    Context mContext;
    /**
     * Parsed in onCreateView before initViews runs, because initViews and ttsString both read its
     * fields.
     */
    CETWords mWords;
    /**
     * Multi-line text of the word's fields, built after initViews; each list tap appends the
     * tapped word's spelling.
     */
    String ttsString;

    public WordDetailsFragment() {
    }

    /**
     * @param text     the word as JSON
     * @param callback receives the speech requests of this page
     * @return A new instance of fragment WordDetailsFragment.
     */
    public static WordDetailsFragment newInstance(final String text, final SpeechCallback callback) {
        final WordDetailsFragment fragment = new WordDetailsFragment();

        fragment.setSpeechCallback(callback);

        Bundle args = new Bundle();

        args.putString("Key", text);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_word_details, container, false);

        mContext = this.getActivity();

        if (v != null) {

            String detailWords = getArguments().getString("Key");

            mWords = new Gson().fromJson(detailWords, CETWords.class);

            // A fragment recreated by the system lost the callback of newInstance; its host gives it.
            if (mCallback == null && getActivity() instanceof SpeechCallback) {
                mCallback = (SpeechCallback) getActivity();
            }
            // Used for speech.
            mCallback.speech(Engine.SPEECH_SWITCH);

            initViews(v);

            ttsString = mWords.question
                    + "\n" + mWords.word
                    + "\n" + mWords.phonogram
                    + "\n" + mWords.translation
                    + "\n\n" + mWords.example
                    + "\n" + mWords.example_cn;
        }
        return v;
    }

    void setSpeechCallback(SpeechCallback callback) {
        mCallback = callback;
    }

    void initViews(View v) {
        TextView wordView = (TextView) v.findViewById(R.id.word);
        TextView phonogramView = (TextView) v.findViewById(R.id.phonogram);
        TextView translationView = (TextView) v.findViewById(R.id.translation);
        ListView otherWordsView = (ListView) v.findViewById(R.id.other_words);

        wordView.setText(mWords.word);
        phonogramView.setText("[" + mWords.phonogram + "]");

        // A translation containing line breaks is left-aligned and rendered as HTML with one item
        // per line. For example, "n. a\nv. b" becomes "<li>n. a<br><li>v. b<li>". A single-line
        // translation is set as plain text.
        if (mWords.translation.contains("\n")) {
            translationView.setGravity(Gravity.LEFT);
            translationView.setText(Html.fromHtml("<li>" + mWords.translation.replace("\n", "<br><li>") + "<li>"));
        } else {
            translationView.setText(mWords.translation);
        }

        // Rows come from LocalOperate for this word and question; taps on them go to onItemClick.
        List<CETWords> otherWords = LocalOperate.getInstance(mContext).getWordFromExam(mWords.word, mWords.question);
        otherWordsView.setAdapter(new MyListAdapter(mContext, otherWords));
        otherWordsView.setOnItemClickListener(this);

    }

    @Override
    public void onDestroyView() {
        // Stops speech when the view goes away; onDestroy sends the same request again.
        mCallback.speech(Engine.SPEECH_STOP);
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row must be a CETWords; its word is appended before SPEECH_SPEAK is
        // requested.
        ttsString = ttsString + "\n" + ((CETWords) parent.getItemAtPosition(position)).word;
        mCallback.speech(Engine.SPEECH_SPEAK);
    }

    @Override
    public void onDestroy() {
        mCallback.speech(Engine.SPEECH_STOP);
        super.onDestroy();
    }
}
