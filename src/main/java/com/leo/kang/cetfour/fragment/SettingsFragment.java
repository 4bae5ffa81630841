/*
 * Builds a settings page whose buttons and six color swatches all report to one click handler. A
 * swatch click recolors the host MainActivity's tab indicator and action bar. After the first
 * change, each new background cross-fades from the previous one in a TransitionDrawable, whose
 * redraws pass through a Drawable.Callback that posts to a Handler made in onCreateView. The
 * text-to-speech button starts the engine's data check under MY_DATA_CHECK_CODE. onActivityResult
 * then either creates a TextToSpeech with this fragment as init listener or opens the data
 * installer, and onInit opens the installer again if US English is missing or unsupported. The
 * fragment casts its host to MainActivity for the tabs and the support action bar.
 */
package com.leo.kang.cetfour.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.astuetz.PagerSlidingTabStrip;
import com.leo.kang.cetfour.MainActivity;
import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.utils.Util;

import java.util.Locale;

import cn.waps.extend.AppWall;

public class SettingsFragment extends SherlockFragment implements View.OnClickListener, TextToSpeech.OnInitListener {
    private static final String TAG = "Settings";
    /**
     * Request code that ties the data-check result back to onActivityResult; results for any other
     * request code are not handled there.
     */
    private final static int MY_DATA_CHECK_CODE = 1234;
    Context mContext;
    private Button btnTTS, btnOwnApp, btnMoreApp, btnWeichat, btnFeedBack, btnCheckUpdate, btnCloseAd;
    /**
     * Created only in onActivityResult after a passing data check; onInit reads it to set the
     * language.
     */
    private TextToSpeech mTts;
    private Intent mIntent;
    private ImageView colorImg1, colorImg2, colorImg3, colorImg4, colorImg5, colorImg6;
    private int currentColor;
    /**
     * Created in onCreateView; drawableCallback posts the transition's scheduled runnables to it.
     */
    private Handler handler;
    /**
     * Background set by the latest changeColor, null until the first swatch click; it becomes the
     * starting layer of the next cross-fade.
     */
    private Drawable oldBackground;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The host activity is the Context for preferences, toasts and the TextToSpeech engine.
        mContext = this.getActivity();

        View v = inflater.inflate(R.layout.pref_layout, container, false);

        btnTTS = (Button) v.findViewById(R.id.btnTTS);
        btnOwnApp = (Button) v.findViewById(R.id.btnOwnApp);
        btnMoreApp = (Button) v.findViewById(R.id.btnMoreApp);
        btnWeichat = (Button) v.findViewById(R.id.btnWeichat);
        btnCheckUpdate = (Button) v.findViewById(R.id.btnCheckUpdate);
        btnFeedBack = (Button) v.findViewById(R.id.btnFeedBack);
        btnCloseAd = (Button) v.findViewById(R.id.btnCloseAd);


        btnCheckUpdate.setOnClickListener(this);
        btnTTS.setOnClickListener(this);
        btnFeedBack.setOnClickListener(this);
        btnMoreApp.setOnClickListener(this);
        btnWeichat.setOnClickListener(this);
        btnOwnApp.setOnClickListener(this);
        btnCloseAd.setOnClickListener(this);

        colorImg1 = (ImageView) v.findViewById(R.id.iv_color0);
        colorImg2 = (ImageView) v.findViewById(R.id.iv_color1);
        colorImg3 = (ImageView) v.findViewById(R.id.iv_color2);
        colorImg4 = (ImageView) v.findViewById(R.id.iv_color3);
        colorImg5 = (ImageView) v.findViewById(R.id.iv_color4);
        colorImg6 = (ImageView) v.findViewById(R.id.iv_color5);

        colorImg1.setOnClickListener(this);
        colorImg2.setOnClickListener(this);
        colorImg3.setOnClickListener(this);
        colorImg4.setOnClickListener(this);
        colorImg5.setOnClickListener(this);
        colorImg6.setOnClickListener(this);

        // Bound to the thread that creates the view, which is where drawableCallback runs the
        // transition's frames.
        handler = new Handler();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            case R.id.btnTTS:
                // Asks the installed speech engine whether its voice data is present; the answer
                // comes back in onActivityResult under MY_DATA_CHECK_CODE.
                mIntent = new Intent();
                mIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                startActivityForResult(mIntent, MY_DATA_CHECK_CODE);
                break;

            case R.id.btnMoreApp:
                startActivity(new Intent(getActivity(), AppWall.class));
                break;

            case R.id.btnOwnApp:

                // Opens the system application settings screen as a new task.
                Intent it = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);

                break;

            case R.id.btnWeichat:

                // Util.showPlusOne runs only when the checked package is absent; otherwise the
                // click does nothing.
                if (!Util.checkApkExist(mContext, "com.tencent.mm")) {
                    Util.showPlusOne(mContext);
                }
                break;

            case R.id.btnCloseAd:

                // Stores the string "2" under question_type in the default preferences with a
                // synchronous commit, then hides the pressed button and shows the readd_ad
                // message.
                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(this.getActivity());

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("question_type", "2");
                editor.commit();

                v.setVisibility(View.GONE);
                Util.showToast(mContext, Util.getStringFromId(mContext, R.string.readd_ad));
                break;
            case R.id.iv_color0:
            case R.id.iv_color1:
            case R.id.iv_color2:
            case R.id.iv_color3:
            case R.id.iv_color4:
            case R.id.iv_color5:
                onColorClicked(v);
                break;

            default:
                break;

        }
    }

    /**
     * Sets the tab indicator to newColor and builds a background of a solid color layer with
     * actionbar_bottom drawn over it. The first call sets that background directly; later calls
     * fade to it from the previous one over 200 ms.
     */
    private void changeColor(int newColor) {
        PagerSlidingTabStrip tabs = ((MainActivity) getActivity()).tabs;
        tabs.setIndicatorColor(newColor);

        Drawable colorDrawable = new ColorDrawable(newColor);
        Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
        LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});

        if (oldBackground == null) {
            ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(ld);
        } else {
            // the action bar is redrawn through drawableCallback while the transition runs
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground, ld});
            td.setCallback(drawableCallback);
            // Each frame invalidation reaches drawableCallback.invalidateDrawable, which installs
            // td itself as the action bar background.
            td.startTransition(200);
        }
        // Stored even while a fade is still running, so a quick second click fades from the new
        // target rather than from a half-faded frame.
        oldBackground = ld;

        // toggling the title makes the action bar pick up the new background
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);

        currentColor = newColor;
    }

    /**
     * A tag that Color.parseColor cannot read throws IllegalArgumentException, and a view without
     * a tag throws NullPointerException.
     */
    public void onColorClicked(final View v) {
        // each color swatch carries its color string as the view tag
        int color = Color.parseColor(v.getTag().toString());
        changeColor(color);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Drives the cross-fade for the action bar. Scheduled frames are posted to handler at once,
     * ignoring their requested time, and unschedule requests are ignored. Every invalidation
     * reinstalls the drawable as the action bar background, which makes each step of the fade
     * visible.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {

        @Override
        public void unscheduleDrawable(final Drawable who, final Runnable what) {
        }

        @Override
        public void scheduleDrawable(final Drawable who, final Runnable what, final long when) {
            handler.post(what);
        }

        @Override
        public void invalidateDrawable(final Drawable who) {
            ((MainActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(who);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onInit(final int status) {
        if (status == TextToSpeech.SUCCESS) {
            // 检测是否安装了该语言库
            int result = mTts.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                // 语言数据丢失 或者 语言不支持 则跳转到安装tts界面
                mContext.startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MY_DATA_CHECK_CODE) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // success, create the TTS instance
                mTts = new TextToSpeech(mContext, this);

            } else {
                // missing data, install it

                startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
            }
        }
    }

}
