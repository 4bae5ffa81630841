/*
 * Backs a single-word screen built around a ViewPager with a PagerSlidingTabStrip, an action bar
 * with a ShareActionProvider, a progress bar with two text views, and left, right, star and voice
 * image buttons. It keeps the current position, a CETWords object and a list of strings as the
 * state these views share. The class is the click listener for those views through onClick and
 * answers SpeechCallback through speech, with a TextToSpeech engine kept in a field. It also
 * declares the lifecycle, options-menu and back-key entry points of the screen.
 */
package com.leo.kang.cetfour;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.leo.kang.cetfour.callback.SpeechCallback;
import com.leo.kang.cetfour.data.CETWords;

import java.util.List;

import unnamed.ActionBar;
import unnamed.Menu;
import unnamed.MenuItem;
import unnamed.PagerSlidingTabStrip;
import unnamed.ShareActionProvider;

/**
 * 单个单词页面
 */
public class WordsPagerActivity implements
        View.OnClickListener, SpeechCallback {

    ActionBar mActionBar;
    /**
     * Public, like the tab strip below, so that code outside the class can reach the pager and the
     * tabs bound to it.
     */
    public ViewPager mPager;
    public PagerSlidingTabStrip mPagerSlidingTabStrip;
    List<String> mRowIds;
    /**
     * A TextToSpeech engine works through the platform speech service and can only speak after its
     * OnInitListener has reported a successful start.
     */
    TextToSpeech mSpeech;
    /**
     * An action-bar provider that offers the system share chooser for the content it is given.
     */
    ShareActionProvider mShareActionProvider;
    private static final String TAG = "MainActivity";
    /**
     * The speech method's parameter has the same name, so inside that method the bare name means
     * the argument and the field needs this.currentPosition.
     */
    int currentPosition;
    CETWords words;
    /**
     * Both text views are declared in one statement and share the package-private access of the
     * other view fields.
     */
    TextView tvCurrentDivTotal, tvProgress;
    /**
     * All four buttons are ImageButtons, so each can be wired to the onClick handler of this
     * class.
     */
    ImageButton btnLeft, btnRight, btnStar, btnVoice;
    ProgressBar progressBar;
    String ttsString;
    long exitTime = 0;

    public WordsPagerActivity() {
        throw new Error("Unresolved compilation problems: \n\tThe import com.actionbarsherlock cannot be resolved\n\tThe import com.actionbarsherlock cannot be resolved\n\tThe import com.actionbarsherlock cannot be resolved\n\tThe import com.actionbarsherlock cannot be resolved\n\tThe import com.actionbarsherlock cannot be resolved\n\tThe import com.astuetz cannot be resolved\n\tSherlockFragmentActivity cannot be resolved to a type\n\tActionBar cannot be resolved to a type\n\tShareActionProvider cannot be resolved to a type\n\tPagerSlidingTabStrip cannot be resolved to a type\n\tThe method onCreate(Bundle) of type WordsPagerActivity must override or implement a supertype method\n\tSherlockFragmentActivity cannot be resolved to a type\n\tActionBar cannot be resolved to a type\n\tThe method getSupportActionBar() is undefined for the type WordsPagerActivity\n\tR cannot be resolved to a variable\n\tActionBar cannot be resolved to a type\n\tActionBar cannot be resolved to a type\n\tThe method getIntent() is undefined for the type WordsPagerActivity\n\tThe method getIntent() is undefined for the type WordsPagerActivity\n\tActionBar cannot be resolved to a type\n\tActionBar cannot be resolved to a type\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tThe method getSupportFragmentManager() is undefined for the type WordsPagerActivity\n\tThe method getWordByIndex(Context, String) in the type CommonUtils is not applicable for the arguments (WordsPagerActivity, String)\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tMenu cannot be resolved to a type\n\tThe method getSupportMenuInflater() is undefined for the type WordsPagerActivity\n\tR cannot be resolved to a variable\n\tMenuItem cannot be resolved to a type\n\tThe method finish() is undefined for the type WordsPagerActivity\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tThe method copyText(Context, String) in the type CommonUtils is not applicable for the arguments (WordsPagerActivity, String)\n\tThe method onEvent(Context, String) in the type MobclickAgent is not applicable for the arguments (WordsPagerActivity, String)\n\tR cannot be resolved to a variable\n\tThe method getInstance(Context) in the type AppConnect is not applicable for the arguments (WordsPagerActivity)\n\tThe method onEvent(Context, String) in the type MobclickAgent is not applicable for the arguments (WordsPagerActivity, String)\n\tThe method onResume() of type WordsPagerActivity must override or implement a supertype method\n\tSherlockFragmentActivity cannot be resolved to a type\n\tThe method onResume(Context) in the type MobclickAgent is not applicable for the arguments (WordsPagerActivity)\n\tThe method onPause() of type WordsPagerActivity must override or implement a supertype method\n\tSherlockFragmentActivity cannot be resolved to a type\n\tThe method onPause(Context) in the type MobclickAgent is not applicable for the arguments (WordsPagerActivity)\n\tThe method onBackPressed() of type WordsPagerActivity must override or implement a supertype method\n\tSherlockFragmentActivity cannot be resolved to a type\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tThe method onEvent(Context, String) in the type MobclickAgent is not applicable for the arguments (WordsPagerActivity, String)\n\tR cannot be resolved to a variable\n\tThe method onEvent(Context, String) in the type MobclickAgent is not applicable for the arguments (WordsPagerActivity, String)\n\tThe method updateNewWords(Context, String, String) in the type CommonUtils is not applicable for the arguments (WordsPagerActivity, String, String)\n\tR cannot be resolved to a variable\n\tThe method updateNewWords(Context, String, String) in the type CommonUtils is not applicable for the arguments (WordsPagerActivity, String, String)\n\tR cannot be resolved to a variable\n\tThe method sendBroadcast(Intent) is undefined for the type WordsPagerActivity\n\tR cannot be resolved to a variable\n\tThe method onEvent(Context, String) in the type MobclickAgent is not applicable for the arguments (WordsPagerActivity, String)\n\tR cannot be resolved to a variable\n\tThe method onEvent(Context, String) in the type MobclickAgent is not applicable for the arguments (WordsPagerActivity, String)\n\tThe method onDestroy() of type WordsPagerActivity must override or implement a supertype method\n\tSherlockFragmentActivity cannot be resolved to a type\n\tThe constructor TextToSpeech(WordsPagerActivity, new TextToSpeech.OnInitListener(){}) is undefined\n");
    }

    public void onCreate(Bundle savedInstanceState) {
        throw new Error("Unresolved compilation problems: \n\tThe method onCreate(Bundle) of type WordsPagerActivity must override or implement a supertype method\n\tSherlockFragmentActivity cannot be resolved to a type\n\tActionBar cannot be resolved to a type\n\tThe method getSupportActionBar() is undefined for the type WordsPagerActivity\n\tR cannot be resolved to a variable\n\tActionBar cannot be resolved to a type\n\tActionBar cannot be resolved to a type\n\tThe method getIntent() is undefined for the type WordsPagerActivity\n\tThe method getIntent() is undefined for the type WordsPagerActivity\n\tActionBar cannot be resolved to a type\n\tActionBar cannot be resolved to a type\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tThe method getSupportFragmentManager() is undefined for the type WordsPagerActivity\n\tThe method getWordByIndex(Context, String) in the type CommonUtils is not applicable for the arguments (WordsPagerActivity, String)\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n");
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        throw new Error("Unresolved compilation problems: \n\tMenu cannot be resolved to a type\n\tThe method getSupportMenuInflater() is undefined for the type WordsPagerActivity\n\tR cannot be resolved to a variable\n");
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        throw new Error("Unresolved compilation problems: \n\tMenuItem cannot be resolved to a type\n\tThe method finish() is undefined for the type WordsPagerActivity\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n\tThe method copyText(Context, String) in the type CommonUtils is not applicable for the arguments (WordsPagerActivity, String)\n\tThe method onEvent(Context, String) in the type MobclickAgent is not applicable for the arguments (WordsPagerActivity, String)\n\tR cannot be resolved to a variable\n\tThe method getInstance(Context) in the type AppConnect is not applicable for the arguments (WordsPagerActivity)\n\tThe method onEvent(Context, String) in the type MobclickAgent is not applicable for the arguments (WordsPagerActivity, String)\n");
    }

    protected void onResume() {
        throw new Error("Unresolved compilation problems: \n\tThe method onResume() of type WordsPagerActivity must override or implement a supertype method\n\tSherlockFragmentActivity cannot be resolved to a type\n\tThe method onResume(Context) in the type MobclickAgent is not applicable for the arguments (WordsPagerActivity)\n");
    }

    protected void onPause() {
        throw new Error("Unresolved compilation problems: \n\tThe method onPause() of type WordsPagerActivity must override or implement a supertype method\n\tSherlockFragmentActivity cannot be resolved to a type\n\tThe method onPause(Context) in the type MobclickAgent is not applicable for the arguments (WordsPagerActivity)\n");
    }

    public void onBackPressed() {
        throw new Error("Unresolved compilation problems: \n\tThe method onBackPressed() of type WordsPagerActivity must override or implement a supertype method\n\tSherlockFragmentActivity cannot be resolved to a type\n\tR cannot be resolved to a variable\n\tR cannot be resolved to a variable\n");
    }

    /**
     * One handler for every view that registers this object as its listener; v is the view that
     * was tapped, which a handler like this usually tells apart by its id.
     */
    @Override
    public void onClick(View v) {
        throw new Error("Unresolved compilation problems: \n\tR cannot be resolved to a variable\n\tThe method onEvent(Context, String) in the type MobclickAgent is not applicable for the arguments (WordsPagerActivity, String)\n\tR cannot be resolved to a variable\n\tThe method onEvent(Context, String) in the type MobclickAgent is not applicable for the arguments (WordsPagerActivity, String)\n\tThe method updateNewWords(Context, String, String) in the type CommonUtils is not applicable for the arguments (WordsPagerActivity, String, String)\n\tR cannot be resolved to a variable\n\tThe method updateNewWords(Context, String, String) in the type CommonUtils is not applicable for the arguments (WordsPagerActivity, String, String)\n\tR cannot be resolved to a variable\n\tThe method sendBroadcast(Intent) is undefined for the type WordsPagerActivity\n\tR cannot be resolved to a variable\n\tThe method onEvent(Context, String) in the type MobclickAgent is not applicable for the arguments (WordsPagerActivity, String)\n\tR cannot be resolved to a variable\n\tThe method onEvent(Context, String) in the type MobclickAgent is not applicable for the arguments (WordsPagerActivity, String)\n");
    }

    void setTitle() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void onDestroy() {
        throw new Error("Unresolved compilation problems: \n\tThe method onDestroy() of type WordsPagerActivity must override or implement a supertype method\n\tSherlockFragmentActivity cannot be resolved to a type\n");
    }

    void initTTS() {
        throw new Error("Unresolved compilation problem: \n\tThe constructor TextToSpeech(WordsPagerActivity, new TextToSpeech.OnInitListener(){}) is undefined\n");
    }

    /**
     * Implements SpeechCallback, so a caller that holds only the callback can ask this screen to
     * speak the entry at a given position.
     */
    @Override
    public void speech(int currentPosition) {
        throw new Error("Unresolved compilation problem: \n");
    }
}
