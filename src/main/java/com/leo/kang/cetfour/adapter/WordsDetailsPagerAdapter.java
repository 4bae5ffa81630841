/*
 * Turns a list of row ids into pager pages, one per id. Each page is built from the id at its
 * position and given the same shared selection callback.
 */
package com.leo.kang.cetfour.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import unnamed.OnWordSelectedListener;
import unnamed.WordDetailFragment;

import java.util.List;

public class WordsDetailsPagerAdapter extends FragmentPagerAdapter{
	
	/**
	 * The caller's list is kept by reference, not copied, so changes to it change the page count.
	 */
	List<String> mRowIds;
	OnWordSelectedListener mCallback;

	public WordsDetailsPagerAdapter(FragmentManager fm,List<String> rowIds,OnWordSelectedListener callback) {
		super(fm);
		this.mRowIds = rowIds;
		this.mCallback = callback;
		
	}

	@Override
	public Fragment getItem(int position) {
		// Makes a new page on each call, so the position must lie within the row id list.
		return WordDetailFragment.newInstance(mRowIds.get(position), mCallback);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}

	@Override
	public int getCount() {
		return mRowIds.size();
	}

}
