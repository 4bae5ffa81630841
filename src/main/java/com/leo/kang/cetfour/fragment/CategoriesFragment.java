/*
 * Declares fields for a list view and its item data (a list of string-to-object maps), a relative
 * layout, a progress status, screen width and height, a last-item index and display metrics. Its
 * constructor and each lifecycle-named method only throw java.lang.Error with a message string.
 * Creating it or calling any method ends in that Error, and no field is ever set.
 */
package com.leo.kang.cetfour.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.Map;

public class CategoriesFragment {
	private static final String TAG = "CategoriesFragment";
	Context mContext;
	ListView listView;
	List<Map<String, Object>> lstItem;
	RelativeLayout mRelativeLayout;
	int mProgressStatus;
	int screenWidth;
	int lastItem;
	int screenHeight;
	DisplayMetrics mDisplayMetrics;

	public CategoriesFragment() {
		throw new Error("Unresolved compilation problems: \n\tThe import com.actionbarsherlock cannot be resolved\n\tThe import com.leo.kang.cetfour.R cannot be resolved\n\tSherlockFragment cannot be resolved to a type\n\tThe method onActivityCreated(Bundle) of type CategoriesFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n\tThe method onCreateView(LayoutInflater, ViewGroup, Bundle) of type CategoriesFragment must override or implement a supertype method\n\tThe method getActivity() is undefined for the type CategoriesFragment\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tThe method getActivity() is undefined for the type new AdapterView.OnItemClickListener(){}\n\tThe method getActivity() is undefined for the type new AdapterView.OnItemClickListener(){}\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tThe method onResume() of type CategoriesFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n\tThe method onPause() of type CategoriesFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n");
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		throw new Error("Unresolved compilation problems: \n\tThe method onActivityCreated(Bundle) of type CategoriesFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		throw new Error("Unresolved compilation problems: \n\tThe method onCreateView(LayoutInflater, ViewGroup, Bundle) of type CategoriesFragment must override or implement a supertype method\n\tThe method getActivity() is undefined for the type CategoriesFragment\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tThe method getActivity() is undefined for the type new AdapterView.OnItemClickListener(){}\n\tThe method getActivity() is undefined for the type new AdapterView.OnItemClickListener(){}\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n");
	}

	public void onResume() {
		throw new Error("Unresolved compilation problems: \n\tThe method onResume() of type CategoriesFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n");
	}

	public void onPause() {
		throw new Error("Unresolved compilation problems: \n\tThe method onPause() of type CategoriesFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n");
	}
	
}
