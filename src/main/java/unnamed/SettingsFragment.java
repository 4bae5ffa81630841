/*
 * Builds a settings screen whose check boxes and radio groups mirror stored preferences and write
 * user changes back. onCreateView inflates the layout and hands it to initViews. initViews finds
 * every control, then either seeds the "CET_FOUR" preferences with first-run defaults or checks
 * the radios that match the stored values, and finally calls each bind method. Each bind method
 * sets its control from storage before attaching a listener. That listener persists the new value
 * and logs an analytics event through MobclickAgent. For the theme mode, default tab, voice
 * channel, status bar, feed mode and test sound settings, it also recreates the host activity
 * through restartActivity. The feed mode, status bar and notification settings go through the
 * Prefs helper rather than the local SharedPreferences.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.leo.kang.cetfour.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends WordVoiceFragment, which supplies the context field, findViewById and getRootView used
 * throughout, and acts as the click listener for the close-ad button.
 */
public class SettingsFragment extends WordVoiceFragment implements  View.OnClickListener{
    private static final String TAG = "Settings";
    private static final int REQUEST_CODE = 1234;

    private CheckBox statusBarCheck;
    private View statusBarLine;

    private CheckBox autoReadCheck;
    private CheckBox wifiDownloadCheck;
    private CheckBox categoryShuffleCheck;
    private Button closeAdButton;
    private CheckBox displayZhCheck;
    private CheckBox wordTestSoundCheck;
    private CheckBox notificationCheck;
    private CheckBox feedModeCheck;
    private RadioButton wordHomeRadio;
    private RadioButton readPageRadio;
    private RadioButton listenPageRadio;
    private RadioButton mineRadio;
    private RadioGroup tabGroup;
    private RadioButton dayRadio;
    private RadioButton nightRadio;
    private RadioButton autoRadio;
    private RadioButton baiduRadio;
    private RadioButton youdaoRadio;
    private RadioButton googleRadio;

    private RadioGroup modeGroup;
    private RadioGroup sentenceVoiceGroup;
    /**
     * Started by onClick when it is non-null; while it is null, a click on the close-ad button has
     * no effect.
     */
    private Intent pendingIntent;

    /**
     * Reads the feed mode flag through Prefs, falling back to unchecked, and sets the box before
     * attaching the listener so this initial sync cannot store a value or restart the activity.
     */
    public void bindFeedModeListener()
    {
        if (Prefs.getBoolean2("key_feed_simple_mode_switch", false)) {
            feedModeCheck.setChecked(true);
        } else {
            feedModeCheck.setChecked(false);
        }


        // On each toggle, stores the new state, logs it as an event parameter, and recreates the
        // activity so the new setting is applied by a fresh instance.
        feedModeCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Prefs.putBoolean2("key_feed_simple_mode_switch", isChecked);
                Map<String, String> event = new HashMap();
                event.put("is_enable_feed_simple_mode", String.valueOf(isChecked));
                MobclickAgent.onEvent(context, "CLICK_ENABLE_FEED_SIMAPLE_MODE", event);
                restartActivity();
            }
        });
    }

    public void initViews(View v) {
        closeAdButton = findViewById(R.id.btnCloseAd);
        closeAdButton.setOnClickListener(this);
        if(!DeviceUtil.isWifiConnected(context) && DeviceUtil.isNetworkAvailable(context))
        {
            closeAdButton.setVisibility(View.GONE);
        }
        else
        {
            closeAdButton.setVisibility(View.GONE);
        }

        autoReadCheck = findViewById(R.id.chkAutoRead);
        displayZhCheck = findViewById(R.id.chkDisplayZh);
        wifiDownloadCheck = findViewById(R.id.chkWifiAutoDownload);
        categoryShuffleCheck = findViewById(R.id.chkCategoryShuffle);
        notificationCheck = findViewById(R.id.chkNotification);
        feedModeCheck = findViewById(R.id.chkFeedMode);
        statusBarCheck = findViewById(R.id.chkStatusBar);
        statusBarLine = findViewById(R.id.lineStatusBar);

        // The status bar toggle and its divider line are shown only when the device does not force
        // the status bar; on forcing devices both are hidden.
        if(!DeviceUtil.isStatusBarForced(getContext()))
        {
            statusBarCheck.setVisibility(View.VISIBLE);
            statusBarLine.setVisibility(View.VISIBLE);
        }
        else
        {
            statusBarCheck.setVisibility(View.GONE);
            statusBarLine.setVisibility(View.GONE);
        }

        wordTestSoundCheck = findViewById(R.id.chkWordTestBtnSound);

        dayRadio = findViewById(R.id.rdDay);
        nightRadio = findViewById(R.id.rdNight);
        autoRadio = findViewById(R.id.rdAuto);
        modeGroup = v.findViewById(R.id.radioGroupMode);

        baiduRadio = findViewById(R.id.rdBaidu);
         youdaoRadio = findViewById(R.id.rdYouDao);
         googleRadio = findViewById(R.id.rdGoogle);
        sentenceVoiceGroup = findViewById(R.id.radioGroupSentenceVoice);

        tabGroup = findViewById(R.id.radioGroupTab);
        wordHomeRadio = findViewById(R.id.rdWordHome);
        readPageRadio = findViewById(R.id.rdReadPage);
        listenPageRadio = findViewById(R.id.rdListenPage);
        mineRadio = findViewById(R.id.rdMine);

        // Every listener below that receives prefs writes to this same "CET_FOUR" file.
        final SharedPreferences prefs = context.getSharedPreferences("CET_FOUR",Context.MODE_PRIVATE);
        // Reads false until the block below stores true along with the defaults, so a missing key
        // means the defaults have not been written yet.
        boolean hasInitSetting = prefs.getBoolean("key_is_first_open", false);

        // First run. The day, read page and Baidu radios show the defaults stored below. Because no
        // listener is bound yet, these checks do not persist anything or restart.
        if(!hasInitSetting)
        {

            dayRadio.setChecked(true);
            readPageRadio.setChecked(true);
            baiduRadio.setChecked(true);
            // All defaults go through one editor; commit() writes synchronously, so the bind
            // methods called later read these values, for example true for category shuffle even
            // though its own fallback is false.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("key_words_fonts", 4);
            editor.putInt("key_app_mode", 1);
            editor.putInt("key_sentence_voice_channel", 1);
            editor.putBoolean("key_is_first_open", true);
            editor.putBoolean("key_word_auto_read",true);
            editor.putBoolean("key_display_zh", false);
            editor.putBoolean("key_wifi_auto_download_voice_data", true);
            editor.putBoolean("key_category_shuffle", true);
            editor.putBoolean("key_notification_switch", true);
            editor.putBoolean("key_feed_simple_mode_switch", false);
            editor.putInt("key_tab_index_new", 2);
            // On devices that force the status bar, the stored default is shown (true); elsewhere
            // it is hidden (false).
            if(DeviceUtil.isStatusBarForced(getContext()))
            {
                editor.putBoolean("key_display_statusbar", true);
            }
            else
            {
                editor.putBoolean("key_display_statusbar", false);
            }
            editor.putBoolean("key_word_test_btn_sound", true);
            editor.putInt("key_theme_color", 4);
            editor.commit();
        }
        else
        {
            // Decodes 1 to 4 as word home, read, listen and mine, the numbers bindTabListener
            // writes. A missing key reads as 2 and checks the read radio, while any other value,
            // such as 0 or 5, falls back to word home.
            int tabIndex = prefs.getInt("key_tab_index_new", 2);
            switch (tabIndex)
            {
                case 1:
                {
                    wordHomeRadio.setChecked(true);
                    break;
                }
                case 2:
                {
                    readPageRadio.setChecked(true);
                    break;
                }
                case 3:
                {
                    listenPageRadio.setChecked(true);
                    break;
                }
                case 4:
                {
                    mineRadio.setChecked(true);
                    break;
                }

                default:
                {
                    wordHomeRadio.setChecked(true);
                    break;
                }
            }

            // Uses the encoding bindAppModeListener writes: 1 day, 2 night, 3 auto. A missing key
            // reads as 0, which, like any value outside 1 to 3, checks the auto radio.
            int appMode= prefs.getInt("key_app_mode", 0);
            switch (appMode)
            {
                case 1:
                {
                    dayRadio.setChecked(true);
                    break;
                }
                case 2:
                {
                    nightRadio.setChecked(true);
                    break;
                }
                case 3:
                {
                    autoRadio.setChecked(true);
                    break;
                }
                default:
                    autoRadio.setChecked(true);
                    break;
            }

            // Uses the encoding bindVoiceChannelListener writes: 1 Baidu, 2 Youdao, 3 Google. A
            // missing key (0) or any unknown value shows Baidu.
            int channel = prefs.getInt("key_sentence_voice_channel", 0);
            switch (channel)
            {
                case 1:
                {
                    baiduRadio.setChecked(true);
                    break;
                }
                case 2:
                {
                    youdaoRadio.setChecked(true);
                    break;
                }
                case 3:
                {
                    googleRadio.setChecked(true);
                    break;
                }
                default:
                {
                    baiduRadio.setChecked(true);
                    break;
                }
            }
        }

        // Listeners are attached only after every control shows its stored state, so none of the
        // setChecked calls made in either branch above is written back or triggers a restart.
        bindTabListener(prefs);
        bindAppModeListener(prefs);
        bindVoiceChannelListener(prefs);
        bindStatusBarListener();
        bindFeedModeListener();
        bindNotificationListener();
        bindAutoReadListener(prefs);
        bindDisplayZhListener(prefs);
        bindWifiDownloadListener(prefs);
        bindCategoryShuffleListener(prefs);
        bindWordTestSoundListener(prefs);

    }

    /**
     * Syncs the status bar box from Prefs, falling back to false, before binding. A toggle stores
     * the value, logs it, and restarts so the recreated activity applies it.
     */
    public void bindStatusBarListener() {
        if (Prefs.getBoolean2("key_display_statusbar", false)) {
            statusBarCheck.setChecked(true);
        } else {
            statusBarCheck.setChecked(false);
        }
        statusBarCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Prefs.putBoolean2("key_display_statusbar", isChecked);
                Map<String, String> event = new HashMap();
                event.put("is_enable_status_bar", String.valueOf(isChecked));
                MobclickAgent.onEvent(context, "CLICK_ENABLE_STATUS_BAR", event);
                restartActivity();
            }
        });

    }

    /**
     * Writes 1 word home, 2 read, 3 listen or 4 mine. The listen case shares its block with
     * default, so any unmatched id also stores 3. A toast reports the chosen tab before the edit
     * is committed. The event is logged after the commit, and then the activity restarts.
     */
    public void bindTabListener(final SharedPreferences prefs)
    {
        tabGroup.setOnCheckedChangeListener
                (
                        new RadioGroup.OnCheckedChangeListener()
                        {

                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {
                                Map<String, String> event = new HashMap();
                                String tabName = "";
                                SharedPreferences.Editor editor = prefs.edit();
                                switch (checkedId)
                                {
                                    case R.id.rdWordHome:
                                    {
                                        editor.putInt("key_tab_index_new",1);
                                        tabName = "背单词";
                                        event.put("app_tab_setting", "word_home");
                                        break;
                                    }
                                    case R.id.rdReadPage:
                                    {
                                        editor.putInt("key_tab_index_new",2);
                                        tabName = "阅读";
                                        event.put("app_tab_setting", "listen_page");
                                        break;
                                    }
                                    case R.id.rdListenPage:
                                    default:
                                    {
                                        editor.putInt("key_tab_index_new",3);
                                        tabName = "听力";
                                        event.put("app_tab_setting", "listen");
                                        break;
                                    }
                                    case R.id.rdMine:
                                    {
                                        editor.putInt("key_tab_index_new",4);
                                        tabName = "我";
                                        event.put("app_tab_setting","Mine");
                                        break;
                                    }
                                }
                                // The toast tells the user that the new default tab takes effect
                                // after the app restarts.
                                Toast.makeText(context,"默认tab已经设置为" + tabName + ",重启四级词汇后生效。",Toast.LENGTH_SHORT).show();
                                editor.commit();
                                MobclickAgent.onEvent(context, "CLICK_DEFAULT_TAB", event);
                                restartActivity();


                            }
                        }
                );
    }

    /**
     * The fallback is true, matching the first-run default. A toggle only stores and logs the
     * value and does not restart the activity.
     */
    private void bindNotificationListener() {
        if (Prefs.getBoolean2("key_notification_switch", true)) {
            notificationCheck.setChecked(true);
        } else {
            notificationCheck.setChecked(false);
        }
        notificationCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Prefs.putBoolean2("key_notification_switch", isChecked);
                Map<String, String> event = new HashMap();
                event.put("is_enable_notification", String.valueOf(isChecked));
                MobclickAgent.onEvent(context, "CLICK_ENABLE_NOTIFICATION", event);
            }
        });
    }

    /**
     * Reads the setting with a true fallback. A change commits the value, logs an event carrying
     * the new checked state, and restarts the activity.
     */
    private void bindWordTestSoundListener(final SharedPreferences prefs) {
        if(prefs.getBoolean("key_word_test_btn_sound", true))
        {
            wordTestSoundCheck.setChecked(true);
        }
        else
        {
            wordTestSoundCheck.setChecked(false);
        }

        wordTestSoundCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor=prefs.edit();
                editor.putBoolean("key_word_test_btn_sound",isChecked);
                editor.commit();
                Map<String, String> event = new HashMap();
                event.put("is_switch_old_layout", String.valueOf(isChecked));
                MobclickAgent.onEvent(context, "CLICK_IS_SWITCH_OLD", event);
                restartActivity();
            }
        });
    }


    /**
     * Takes effect without a restart: the listener only commits and logs. The false fallback
     * matters only when the key is absent, because first run stores true.
     */
    private void bindCategoryShuffleListener(final SharedPreferences prefs) {
        if(prefs.getBoolean("key_category_shuffle", false))
        {
            categoryShuffleCheck.setChecked(true);
        }
        else
        {
            categoryShuffleCheck.setChecked(false);
        }

        categoryShuffleCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor=prefs.edit();
                editor.putBoolean("key_category_shuffle",isChecked);
                editor.commit();
                Map<String, String> event = new HashMap();
                event.put("is_category_shuffle", String.valueOf(isChecked));
                MobclickAgent.onEvent(context, "CLICK_CATEGORY_SHUFFLE", event);
            }
        });
    }

    /**
     * Follows the same pattern as category shuffle: commit and log, with no restart. First run
     * stores true, so the false fallback is used only when the key is missing.
     */
    private void bindWifiDownloadListener(final SharedPreferences prefs)
    {
        if(prefs.getBoolean("key_wifi_auto_download_voice_data", false))
        {
            wifiDownloadCheck.setChecked(true);
        }
        else
        {
            wifiDownloadCheck.setChecked(false);
        }

        wifiDownloadCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor=prefs.edit();
                editor.putBoolean("key_wifi_auto_download_voice_data",isChecked);
                editor.commit();
                Map<String, String> event = new HashMap();
                event.put("is_wifi_auto_download_voice_data_setting", String.valueOf(isChecked));
                MobclickAgent.onEvent(context, "CLICK_WIFI_AUTO_DOWNLOAD_VOICE_DATA_SETTING", event);
            }
        });
    }

    /**
     * First run stores false, which matches the fallback, so the box starts unchecked until the
     * user enables it. Changes are committed and logged without a restart.
     */
    private void bindDisplayZhListener(final SharedPreferences prefs)
    {
        if(prefs.getBoolean("key_display_zh", false))
        {
            displayZhCheck.setChecked(true);
        }
        else
        {
            displayZhCheck.setChecked(false);
        }

        displayZhCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor=prefs.edit();
                editor.putBoolean("key_display_zh",isChecked);
                editor.commit();
                Map<String, String> event = new HashMap();
                event.put("is_display_chinese_setting", String.valueOf(isChecked));
                MobclickAgent.onEvent(context, "CLICK_DISPLAY_CHINESE_SETTING", event);
            }
        });
    }

    /**
     * First run stores true, so the box starts checked even though the fallback is false. The
     * listener commits and logs without restarting.
     */
    private void bindAutoReadListener(final SharedPreferences prefs)
    {
        if(prefs.getBoolean("key_word_auto_read", false))
        {
            autoReadCheck.setChecked(true);
        }
        else
        {
            autoReadCheck.setChecked(false);
        }

        autoReadCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor=prefs.edit();
                editor.putBoolean("key_word_auto_read",isChecked);
                editor.commit();
                Map<String, String> event = new HashMap();
                event.put("is_auto_read", String.valueOf(isChecked));
                MobclickAgent.onEvent(context, "CLICK_AUTO_READ", event);
            }
        });
    }

    /**
     * Writes 1 for Baidu, 2 for Youdao or 3 for Google, the values initViews decodes. An unmatched
     * id reaches the empty default, which puts nothing and leaves channelName empty. In that case
     * the toast, an empty commit, the event and the restart still happen.
     */
    private void bindVoiceChannelListener(final SharedPreferences prefs) {
        sentenceVoiceGroup.setOnCheckedChangeListener
                (
                        new RadioGroup.OnCheckedChangeListener()
                        {

                            @Override
                            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {
                                Map<String, String> event = new HashMap();
                                String channelName = "";
                                SharedPreferences.Editor editor = prefs.edit();
                                switch (checkedId)
                                {
                                    case R.id.rdBaidu:
                                    {
                                        editor.putInt("key_sentence_voice_channel",1);
                                        channelName = "百度语音库";
                                        event.put("sentence_voice_channel_setting","Baidu");
                                        break;
                                    }
                                    case R.id.rdYouDao:
                                    {
                                        editor.putInt("key_sentence_voice_channel",2);
                                        channelName = "有道语音库";
                                        event.put("sentence_voice_channel_setting","Youdao");
                                        break;
                                    }
                                    case R.id.rdGoogle:
                                    {
                                        editor.putInt("key_sentence_voice_channel",3);
                                        channelName = "Google语音库";
                                        event.put("sentence_voice_channel_setting","Google");
                                        break;
                                    }
                                    default:
                                    {

                                    }
                                }

                                // The channel name, or an empty string from the default case, is
                                // placed into the toast, which says the change applies after the
                                // app restarts.
                                Toast.makeText(context,"例句语音库已经设置为为" + channelName + "，重启四级词汇后生效。",Toast.LENGTH_SHORT).show();
                                editor.commit();
                                MobclickAgent.onEvent(context, "CLICK_SENTENCE_VOICE_CHANNEL", event);
                                restartActivity();
                            }
                        }
                );
    }

    /**
     * Recreates the host activity from the intent that launched it, so the new instance rebuilds
     * its UI from the stored settings. FLAG_ACTIVITY_NO_ANIMATION is added to that same intent
     * object. The first overridePendingTransition(0, 0) clears any pending transition. The fade
     * pair, called right after finish(), sets the animation for closing this instance, and
     * startActivity then launches the new one.
     */
    private void restartActivity()
    {
        Intent intent=getActivity().getIntent();
        getActivity().overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getActivity().finish();
        getActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        getActivity().startActivity(intent);
    }

    /**
     * Writes 1 for day, 2 for night or 3 for auto, matching initViews. There is no default case,
     * so an unknown id still shows the toast with only the prefix, commits an empty edit, logs an
     * event with no parameters, and restarts.
     */
    private void bindAppModeListener(final SharedPreferences prefs)
    {
        modeGroup.setOnCheckedChangeListener
        (
            new RadioGroup.OnCheckedChangeListener()
            {

                @Override
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                public void onCheckedChanged(RadioGroup group,
                                             int checkedId) {
                    Map<String, String> event = new HashMap();
                    // The mode name and a comma are appended to this prefix inside the switch, and
                    // the toast then appends the restart notice.
                    String message = "模式已经设置为为";
                    SharedPreferences.Editor editor = prefs.edit();
                    switch (checkedId)
                    {
                        case R.id.rdDay:
                        {
                            editor.putInt("key_app_mode",1);
                            message += "Day,";
                            event.put("app_mode_setting","Day");
                            break;
                        }
                        case R.id.rdNight:
                        {
                            editor.putInt("key_app_mode",2);
                            message += "Night,";
                            event.put("app_mode_setting","Night");
                            break;
                        }
                        case R.id.rdAuto:
                        {
                            editor.putInt("key_app_mode",3);
                            message += "Auto ,";
                            event.put("app_mode_setting","Auto");
                            break;
                        }
                    }

                    Toast.makeText(context,message + "模式，重启四级词汇后生效。",Toast.LENGTH_SHORT).show();
                    editor.commit();
                    MobclickAgent.onEvent(context, "CLICK_APP_MODE", event);

                    restartActivity();
                }
            }
       );
    }


    /**
     * closeAdButton is the only view registered with this listener, so every click comes from it.
     */
    @Override
    public void onClick(View view) {
        if(pendingIntent!=null)
        {
            startActivity(pendingIntent);
        }

    }

    /**
     * initViews runs on every view creation, so each control's state is rebuilt from stored
     * preferences rather than from a saved instance Bundle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = getRootView(container,R.layout.settings);


        initViews(v);
        return v;
    }

    /**
     * Only delegates to the superclass; no resources are released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Saves nothing extra, because every listener persists its value as soon as it changes and
     * initViews reads all values back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
