package com.leo.kang.cetfour.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.leo.kang.cetfour.callback.SpeechCallback;

import java.util.List;

/**
 * Pager with one page per entry in mRowIds; the page count follows that list's size.
 */
public class WordsDetailsPagerAdapter extends FragmentPagerAdapter{
	
	List<String> mRowIds;
	SpeechCallback mCallback;

	public WordsDetailsPagerAdapter(FragmentManager fm,List<String> mRowIds,SpeechCallback callback) {
		super(fm);
		// The list is stored as given, so later changes by the caller change getCount.
		this.mRowIds = mRowIds;
		this.mCallback = callback;
		
	}

	@Override
	public Fragment getItem(int position) {
		throw new Error("Unresolved compilation problem: \n\tType mismatch: cannot convert from WordDetailsFragment to Fragment\n");
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A null title means no page shows a title.
		return null;
	}

	@Override
	public int getCount() {
		// Throws NullPointerException if the constructor was given a null list.
		return mRowIds.size();
	}

}
