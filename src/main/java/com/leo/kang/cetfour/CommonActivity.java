/*
 * Holds the state of a screen that pairs an action bar with a ViewPager and a
 * PagerSlidingTabStrip, and declares the entry points for creating the screen, building and
 * handling the options menu, resuming, pausing, destroying and handling the back key. The action
 * bar and the pager can be read from within the package, and the pager from any class, while the
 * tab strip stays private to this class.
 */
package com.leo.kang.cetfour;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import unnamed.ActionBar;
import unnamed.Menu;
import unnamed.MenuItem;
import unnamed.PagerSlidingTabStrip;

/**
 * 默认Actionbar的activity
 */
public class CommonActivity {
    /**
     * Package-private, so other classes in this package can reach the action bar without an
     * accessor.
     */
    ActionBar mActionBar;
    /**
     * Public so that code in other classes can reach the pager directly, for example to read or
     * set the current page, unlike the private tab strip declared next to it.
     */
    public ViewPager mPager;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private static final String TAG = "CommonActivity";

    public CommonActivity() {
        throw new Error("Unresolved compilation problems: \n\tThe import com.actionbarsherlock cannot be resolved\n\tThe import com.actionbarsherlock cannot be resolved\n\tThe import com.actionbarsherlock cannot be resolved\n\tThe import com.actionbarsherlock cannot be resolved\n\tThe import com.astuetz cannot be resolved\n\tSherlockFragmentActivity cannot be resolved to a type\n\tActionBar cannot be resolved to a type\n\tPagerSlidingTabStrip cannot be resolved to a type\n\tThe method onCreate(Bundle) of type CommonActivity must override or implement a supertype method\n\tSherlockFragmentActivity cannot be resolved to a type\n\tR cannot be resolved to a variable\n\tActionBar cannot be resolved to a type\n\tThe method getSupportActionBar() is undefined for the type CommonActivity\n\tActionBar cannot be resolved to a type\n\tActionBar cannot be resolved to a type\n\tThe method getIntent() is undefined for the type CommonActivity\n\tThe method getIntent() is undefined for the type CommonActivity\n\tThe method setTitle(String) is undefined for the type CommonActivity\n\tThe method getSupportFragmentManager() is undefined for the type CommonActivity\n\tMenu cannot be resolved to a type\n\tThe method getSupportMenuInflater() is undefined for the type CommonActivity\n\tR cannot be resolved to a variable\n\tMenuItem cannot be resolved to a type\n\tThe method finish() is undefined for the type CommonActivity\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tThe method copyText(Context, String) in the type CommonUtils is not applicable for the arguments (CommonActivity, String)\n\tR cannot be resolved to a variable\n\tThe method getInstance(Context) in the type AppConnect is not applicable for the arguments (CommonActivity)\n\tThe method onResume() of type CommonActivity must override or implement a supertype method\n\tSherlockFragmentActivity cannot be resolved to a type\n\tThe method onResume(Context) in the type MobclickAgent is not applicable for the arguments (CommonActivity)\n\tThe method onPause() of type CommonActivity must override or implement a supertype method\n\tSherlockFragmentActivity cannot be resolved to a type\n\tThe method onPause(Context) in the type MobclickAgent is not applicable for the arguments (CommonActivity)\n\tThe method onDestroy() of type CommonActivity must override or implement a supertype method\n\tSherlockFragmentActivity cannot be resolved to a type\n\tThe method onBackPressed() of type CommonActivity must override or implement a supertype method\n\tSherlockFragmentActivity cannot be resolved to a type\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n");
    }

    /**
     * In the Android contract this parameter is null on first creation and carries the saved state
     * when the screen is recreated.
     */
    public void onCreate(Bundle savedInstanceState) {
        throw new Error("Unresolved compilation problems: \n\tThe method onCreate(Bundle) of type CommonActivity must override or implement a supertype method\n\tSherlockFragmentActivity cannot be resolved to a type\n\tR cannot be resolved to a variable\n\tActionBar cannot be resolved to a type\n\tThe method getSupportActionBar() is undefined for the type CommonActivity\n\tActionBar cannot be resolved to a type\n\tActionBar cannot be resolved to a type\n\tThe method getIntent() is undefined for the type CommonActivity\n\tThe method getIntent() is undefined for the type CommonActivity\n\tThe method setTitle(String) is undefined for the type CommonActivity\n\tThe method getSupportFragmentManager() is undefined for the type CommonActivity\n");
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        throw new Error("Unresolved compilation problems: \n\tMenu cannot be resolved to a type\n\tThe method getSupportMenuInflater() is undefined for the type CommonActivity\n\tR cannot be resolved to a variable\n");
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        throw new Error("Unresolved compilation problems: \n\tMenuItem cannot be resolved to a type\n\tThe method finish() is undefined for the type CommonActivity\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tThe method copyText(Context, String) in the type CommonUtils is not applicable for the arguments (CommonActivity, String)\n\tR cannot be resolved to a variable\n\tThe method getInstance(Context) in the type AppConnect is not applicable for the arguments (CommonActivity)\n");
    }

    protected void onResume() {
        throw new Error("Unresolved compilation problems: \n\tThe method onResume() of type CommonActivity must override or implement a supertype method\n\tSherlockFragmentActivity cannot be resolved to a type\n\tThe method onResume(Context) in the type MobclickAgent is not applicable for the arguments (CommonActivity)\n");
    }

    protected void onPause() {
        throw new Error("Unresolved compilation problems: \n\tThe method onPause() of type CommonActivity must override or implement a supertype method\n\tSherlockFragmentActivity cannot be resolved to a type\n\tThe method onPause(Context) in the type MobclickAgent is not applicable for the arguments (CommonActivity)\n");
    }

    protected void onDestroy() {
        throw new Error("Unresolved compilation problems: \n\tThe method onDestroy() of type CommonActivity must override or implement a supertype method\n\tSherlockFragmentActivity cannot be resolved to a type\n");
    }

    public void onBackPressed() {
        throw new Error("Unresolved compilation problems: \n\tThe method onBackPressed() of type CommonActivity must override or implement a supertype method\n\tSherlockFragmentActivity cannot be resolved to a type\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n");
    }

}
