/*
 * Declares state for a word-list screen: the word list, its row ids, a map from strings to
 * positions, loading and content layouts, a handler, a text-to-speech engine, a list adapter, a
 * header view and a speech callback, plus flags for shuffling and view creation. Every
 * constructor, factory and method, including newInstance and loadData, only throws java.lang.Error
 * with a message string. No instance can be built, and none of these fields is ever assigned.
 */
package com.leo.kang.cetfour.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.leo.kang.cetfour.adapter.WordsListAdapter;
import com.leo.kang.cetfour.callback.SpeechCallback;
import com.leo.kang.cetfour.data.CETWords;
import com.leo.kang.cetfour.view.SideBar;

import java.util.ArrayList;
import java.util.Map;

public class AllVocabularyFragment {
	
	private static final String TAG = "AllVocabularyFragment";
	Context mContext;
	ListView mListView;
	SideBar indexBar;
	private WindowManager mWindowManager;
	private TextView mDialogText;
	ArrayList<CETWords> mWordsList;
	ArrayList<String> mRowIds;
	Map<String,Integer> positionMap;
	LinearLayout mLoadingPbLayout;
	LinearLayout mContentLayout;
	Handler mHandler;
	boolean mIsViewCreated;
	boolean isShuffle;
	private TextToSpeech mSpeech;
	private String readEnglishText;
	private String markTag;
	WordsListAdapter mWordsListAdapter;
	private View head;
	SpeechCallback callback;

	public AllVocabularyFragment() {
		throw new Error("Unresolved compilation problems: \n\tThe import com.actionbarsherlock cannot be resolved\n\tThe import com.leo.kang.cetfour.R cannot be resolved\n\tSherlockFragment cannot be resolved to a type\n\tThe method setArguments(Bundle) is undefined for the type AllVocabularyFragment\n\tThe method setUserVisibleHint(boolean) of type AllVocabularyFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n\tThe method onCreateView(LayoutInflater, ViewGroup, Bundle) of type AllVocabularyFragment must override or implement a supertype method\n\tThe method getActivity() is undefined for the type AllVocabularyFragment\n\tThe method getArguments() is undefined for the type AllVocabularyFragment\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tThe method getActivity() is undefined for the type AllVocabularyFragment\n\tThe method getActivity() is undefined for the type new AdapterView.OnItemClickListener(){}\n\tThe method getActivity() is undefined for the type new AdapterView.OnItemClickListener(){}\n\tThe method getActivity() is undefined for the type new AdapterView.OnItemClickListener(){}\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tThe method getActivity() is undefined for the type new AdapterView.OnItemLongClickListener(){}\n\tR cannot be resolved to a variable\n\tThe method getActivity() is undefined for the type new AbsListView.MultiChoiceModeListener(){}\n\tR cannot be resolved to a variable\n\tThe method getActivity() is undefined for the type new AbsListView.MultiChoiceModeListener(){}\n\tR cannot be resolved to a variable\n\tThe method onResume() of type AllVocabularyFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n\tThe method onPause() of type AllVocabularyFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n\tThe method onDestroyView() of type AllVocabularyFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n\tThe method onDestroy() of type AllVocabularyFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tThe method getActivity() is undefined for the type new Handler(){}\n");
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		throw new Error("Unresolved compilation problems: \n\tThe method onCreateView(LayoutInflater, ViewGroup, Bundle) of type AllVocabularyFragment must override or implement a supertype method\n\tThe method getActivity() is undefined for the type AllVocabularyFragment\n\tThe method getArguments() is undefined for the type AllVocabularyFragment\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tThe method getActivity() is undefined for the type AllVocabularyFragment\n\tThe method getActivity() is undefined for the type new AdapterView.OnItemClickListener(){}\n\tThe method getActivity() is undefined for the type new AdapterView.OnItemClickListener(){}\n\tThe method getActivity() is undefined for the type new AdapterView.OnItemClickListener(){}\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n");
    }

	public void setUserVisibleHint(boolean isVisibleToUser) {
		throw new Error("Unresolved compilation problems: \n\tThe method setUserVisibleHint(boolean) of type AllVocabularyFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n");
	}
	
	public static AllVocabularyFragment newInstance(boolean isShuffle){
		throw new Error("Unresolved compilation problem: \n\tThe method setArguments(Bundle) is undefined for the type AllVocabularyFragment\n");
	}
	
	void loadData(int result){
		throw new Error("Unresolved compilation problem: \n");
	}
	
	@SuppressLint("NewApi")
	void showContextMenu(){
		throw new Error("Unresolved compilation problems: \n\tThe method getActivity() is undefined for the type new AdapterView.OnItemLongClickListener(){}\n\tR cannot be resolved to a variable\n\tThe method getActivity() is undefined for the type new AbsListView.MultiChoiceModeListener(){}\n\tR cannot be resolved to a variable\n\tThe method getActivity() is undefined for the type new AbsListView.MultiChoiceModeListener(){}\n\tR cannot be resolved to a variable\n");
	}
	
	
	public void onResume() {
		throw new Error("Unresolved compilation problems: \n\tThe method onResume() of type AllVocabularyFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n");
	}
	
	public void onPause() {
		throw new Error("Unresolved compilation problems: \n\tThe method onPause() of type AllVocabularyFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n");
	}

	public void onDestroyView(){
		throw new Error("Unresolved compilation problems: \n\tThe method onDestroyView() of type AllVocabularyFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n");
	}
	
	public void onDestroy() {
		throw new Error("Unresolved compilation problems: \n\tThe method onDestroy() of type AllVocabularyFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n");
	}
	
	private void showAddNewWordsDialog(final Context context,final String english,final String symbol,final String chinese){
		throw new Error("Unresolved compilation problem: \n");
	}
}
