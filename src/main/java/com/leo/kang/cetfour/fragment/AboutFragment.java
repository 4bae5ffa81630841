/*
 * Keeps a context field and a log tag, and declares a constructor plus view-creation and
 * lifecycle-named methods. Each of them only throws java.lang.Error with a message string.
 * Constructing the class or calling any method therefore ends in that Error, and mContext is never
 * set.
 */
package com.leo.kang.cetfour.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AboutFragment {
    Context mContext;
    private static final String TAG = "AboutFragment";

	public AboutFragment() {
		throw new Error("Unresolved compilation problems: \n\tThe import com.actionbarsherlock cannot be resolved\n\tThe import com.leo.kang.cetfour.R cannot be resolved\n\tSherlockFragment cannot be resolved to a type\n\tThe method onCreateView(LayoutInflater, ViewGroup, Bundle) of type AboutFragment must override or implement a supertype method\n\tThe method getActivity() is undefined for the type AboutFragment\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tThe method getActivity() is undefined for the type new View.OnClickListener(){}\n\tThe method onDestroy() of type AboutFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n\tThe method onResume() of type AboutFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n\tThe method onPause() of type AboutFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n");
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		throw new Error("Unresolved compilation problems: \n\tThe method onCreateView(LayoutInflater, ViewGroup, Bundle) of type AboutFragment must override or implement a supertype method\n\tThe method getActivity() is undefined for the type AboutFragment\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tThe method getActivity() is undefined for the type new View.OnClickListener(){}\n");
    }

	public void onDestroy() {
		throw new Error("Unresolved compilation problems: \n\tThe method onDestroy() of type AboutFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n");
	}

	public void onResume() {
		throw new Error("Unresolved compilation problems: \n\tThe method onResume() of type AboutFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n");
	}

	public void onPause() {
		throw new Error("Unresolved compilation problems: \n\tThe method onPause() of type AboutFragment must override or implement a supertype method\n\tSherlockFragment cannot be resolved to a type\n");
	}

}
