/*
 * Shows one day's sentence card and offers copy, screenshot, share and voice actions on it.
 * onCreateView reads the date and an optional type from the arguments, loads the item from
 * DailySentenceStore into cardData and fills the views. The screenshot and share actions share one
 * cached image named after the date. When that image is missing, captureCard renders the card to a
 * bitmap and SaveImageTask writes it in the background; the task then relabels the screenshot
 * button and, when sharing, opens the share dialog. The context field must be set by onCreateView
 * before any of these run.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.leo.kang.cetfour.BaseApp;
import com.leo.kang.cetfour.R;
import com.leo.kang.cetfour.view.NightLinearLayout;
import com.leo.kang.cetfour.view.ThemeTextView;
import com.leo.kang.task.AbsTask;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.share.ShareDialog;

import java.io.File;

public class DailyEnglishCardFragment extends WordVoiceFragment implements View.OnClickListener {
    public TextView chineseView, englishView, timeStampsView;
    public ImageView picView;
    public Button copyButton, shareButton, voiceButton, screenshotButton;
    public ThemeTextView titleView;
    public TextView bottomView;
    public NightLinearLayout cardLayout;
    public TextView expView;
    public ImageView playView;
    /**
     * Read from remote config in onCreateView and appended to both copied and shared text.
     */
    public String shareUrl = null;
    /**
     * Never replaced, only filled in by onCreateView; it carries the item and its date to the
     * click handlers and the capture.
     */
    public DailyItem cardData = new DailyItem();

    public static Context getHostContext(DailyEnglishCardFragment fragment) {
        // Lets the inner SaveImageTask reach the fragment's context from its background step.
        return fragment.context;
    }

    public static DailyEnglishCardFragment newInstance(String timeStamps) {
        DailyEnglishCardFragment fragment = new DailyEnglishCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("time_stamps", timeStamps);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without a type, as from newInstance, onCreateView loads the daily sentence. The type
     * "hot_words" loads hot words instead.
     */
    public static DailyEnglishCardFragment newInstanceWithType(String timeStamps, String type) {
        DailyEnglishCardFragment fragment = new DailyEnglishCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("time_stamps", timeStamps);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void shareScreenshot() {
        try {
            if (cardData != null) {
                String fileName = cardData.timeStamps + ".jpg";
                String fileDirPath = StorageUtil.getAppDataDir("screenshot/dailyenglish").getAbsolutePath() + "/";
                final File file = new File(fileDirPath + fileName);
                // A cached image opens in the full-screen viewer with the sentence as its message.
                // Otherwise the card is captured and saved with an empty message, so the task only
                // relabels the button and shows no share dialog.
                if (file.exists()) {
                    String shareMessage = cardData.wordItem.english + "\n" + cardData.wordItem.chinese;
                    ScreenshotFragment screenshotFragment = ScreenshotFragment.newInstance(file.getAbsolutePath(), shareMessage);
                    FragmentUtils.replaceFullscreenFragment(((AppCompatActivity) context).getSupportFragmentManager(), screenshotFragment);
                } else {
                    Bitmap cardBitmap = captureCard();
                    new SaveImageTask("", fileDirPath + fileName, cardBitmap).execute();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 将作品生成bitmap图片
     */
    public Bitmap captureCard() {
        Bitmap cardBitmap = null;
        try {
            // The title and bottom strips are shown only while rendering. The finally block hides
            // them again even if rendering fails, so they appear in the image but not on screen.
            titleView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            if (cardData != null) {
                titleView.setText("英语四级词汇\n每日一句 - " + cardData.timeStamps);
            }
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Each view is measured at the exact screen width with unbounded height and laid out
            // from the origin. The card's bitmap is therefore as tall as its content needs.
            titleView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            titleView.layout(0, 0, screenWidth, titleView.getMeasuredHeight());
            bottomView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            bottomView.layout(0, 0, screenWidth, bottomView.getMeasuredHeight());
            cardLayout.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            cardLayout.layout(0, 0, screenWidth, cardLayout.getMeasuredHeight());
            int itemHeight = cardLayout.getMeasuredHeight();
            cardLayout.buildDrawingCache();
            cardLayout.setDrawingCacheEnabled(true);
            // ARGB_8888 costs four bytes per pixel, so a card 1080 wide and 1600 tall needs
            // 6,912,000 bytes.
            cardBitmap = Bitmap.createBitmap(screenWidth, itemHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cardBitmap);
            cardLayout.draw(canvas);
            cardLayout.destroyDrawingCache();
        } catch (OutOfMemoryError throwable) {
            throwable.printStackTrace();
        } finally {
            titleView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }

        return cardBitmap;
    }

    /**
     * 保存截图
     */
    public class SaveImageTask extends AbsTask<String, Integer, Boolean> {
        /**
         * Holds the full path, directory included, that the bitmap is written to and later shared
         * from.
         */
        public String fileName;
        public Bitmap bitmap;
        /**
         * An empty message means save only; a non-empty one makes onPostExecute open the share
         * dialog.
         */
        public String shareMessage;

        /**
         * @param shareMessage 分享内容
         * @param fileName     文件名
         * @param bitmap       截屏位图
         */
        public SaveImageTask(String shareMessage, String fileName, Bitmap bitmap) {
            this.fileName = fileName;
            this.shareMessage = shareMessage;
            this.bitmap = bitmap;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        private Bitmap scaleBitmap(Bitmap source) {
            Matrix matrix = new Matrix();
            float scale = source.getWidth() > 1080 ? 0.4F : 0.8F;
            matrix.postScale(scale, scale);
            return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }

        @Override
        public Boolean doInBackground(String... params) {
            //保存bitmap图片
            ScreenshotHelper.saveBitmap(DailyEnglishCardFragment.getHostContext(DailyEnglishCardFragment.this), bitmap, fileName);
            // Success is judged only by whether a file exists at that path once the save returns.
            File shareFile = new File(fileName);
            return shareFile.exists();
        }

        @Override
        public void onPostExecute(Boolean saveSuc) {
            super.onPostExecute(saveSuc);
            // After a save the button takes the "open" label, the same state onCreateView sets
            // when a cached image already exists.
            if (saveSuc == true) {
                screenshotButton.setText("打开");
            }
            if (!TextUtils.isEmpty(shareMessage)) {
                showShareDialog(shareMessage, fileName);
            }
        }
    }

    public void showShareDialog(String shareMessage, String shareImagePath) {
        // The message gets a hashtag prefix and shareUrl appended, and the image is passed by its
        // path.
        ShareDialog.newInstance(
                "英语四级词汇",
                "#英语四级词汇#" + shareMessage + shareUrl,
                shareImagePath).show(getFragmentManager(), "shareDialog");
    }

    public void playVoice() {
        String voiceUrl = cardData.wordItem.voiceUrl;
        // The audio is cached per date as a .dat file under the .daily_sentence data directory and
        // passed, with its URL, to playVoiceFile.
        String fileName = cardData.timeStamps + ".dat";
        File voiceFile = new File(StorageUtil.getAppDataDir(".daily_sentence"), fileName);
        playVoiceFile(voiceUrl, voiceFile);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCopy:
                if (cardData != null) {
                    // The copied text is the hashtags, then the English and Chinese run together,
                    // then shareUrl; the toast repeats it.
                    String copyContent = "#英语四级词汇# #每日一句# " + cardData.wordItem.english + cardData.wordItem.chinese + shareUrl;
                    DeviceUtil.copyToClipboard(context, copyContent);
                    Toast.makeText(context, copyContent + "，已经复制到剪切板，您可以发微博，QQ，或者微信分享给朋友。", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnScreenshot:
                //打开或者保存截图
                shareScreenshot();
                break;
            case R.id.btnShare:
                //分享截图，截图不存在时先保存
                try {
                    if (cardData != null) {
                        String fileName = cardData.timeStamps + ".jpg";
                        String fileDirPath = StorageUtil.getAppDataDir("screenshot/dailyenglish").getAbsolutePath() + "/";
                        String shareMessage = cardData.wordItem.english + "\n" + cardData.wordItem.chinese;
                        File file = new File(fileDirPath + fileName);
                        // Unlike the screenshot button, sharing passes the message to the task, so
                        // a fresh capture is saved and then shared in onPostExecute. A cached
                        // image is shared at once.
                        if (!file.exists()) {
                            Bitmap cardBitmap = captureCard();
                            new SaveImageTask(shareMessage, fileDirPath + fileName, cardBitmap).execute();
                        } else {
                            showShareDialog(shareMessage, fileDirPath + fileName);
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                break;
            case R.id.btnVoice:
            // The voice button and the play icon trigger the same action.
            case R.id.imgPlay:
                playVoice();
                break;
            default:
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context must be set first, because the click handlers, captureCard and image loading all
        // use it.
        context = getActivity();
        shareUrl = UMRemoteConfig.getInstance().getConfigValue("share_url");
        View rootView = getRootView(container, R.layout.daily_english_card_fragment);

        cardLayout = findViewById(R.id.cardItemLayout);

        Bundle bundle = getArguments();
        String timeStamps = bundle.getString("time_stamps");
        // Store keys are the date string with every hyphen removed.
        String dateKey = timeStamps.replaceAll("\\-", "");
        String type = bundle.getString("type");

        WordItem wordItem = null;
        if ("hot_words".equals(type)) {
            wordItem = DailySentenceStore.getInstance().getHotWords(dateKey);
        } else {
            wordItem = DailySentenceStore.getInstance().getSentence(dateKey);
        }
        cardData.wordItem = wordItem;
        cardData.timeStamps = timeStamps;

        // With no item the fragment shows a toast and returns early. The buttons are then never
        // bound and the card stays empty.
        if (wordItem == null) {
            Toast.makeText(BaseApp.instance, "暂无数据", Toast.LENGTH_SHORT).show();
            return rootView;
        }

        titleView = findViewById(R.id.tvTitle);
        bottomView = findViewById(R.id.tvBottom);
        chineseView = findViewById(R.id.tvChinese);
        expView = findViewById(R.id.tvExp);
        englishView = findViewById(R.id.tvEnglish);
        timeStampsView = findViewById(R.id.tvTimeStamps);
        picView = findViewById(R.id.imgPic);

        copyButton = findViewById(R.id.btnCopy);
        copyButton.setOnClickListener(this);
        screenshotButton = findViewById(R.id.btnScreenshot);
        screenshotButton.setOnClickListener(this);
        shareButton = findViewById(R.id.btnShare);
        shareButton.setOnClickListener(this);
        voiceButton = findViewById(R.id.btnVoice);
        voiceButton.setOnClickListener(this);

        englishView.setText(wordItem.english);
        chineseView.setText(wordItem.chinese);
        // The explanation view is made visible only for non-empty text; otherwise it keeps
        // whatever visibility the layout gave it.
        if (!TextUtils.isEmpty(wordItem.dailyExp)) {
            expView.setVisibility(View.VISIBLE);
            expView.setText(wordItem.dailyExp);
        }
        playView = findViewById(R.id.imgPlay);
        playView.setOnClickListener(this);

        String fileName = timeStamps + ".jpg";
        String fileDirPath = StorageUtil.getAppDataDir("screenshot/dailyenglish").getAbsolutePath() + "/";
        File file = new File(fileDirPath + fileName);
        // The label shows whether a screenshot is already cached for this date, which decides
        // between opening it and capturing a new one.
        if (file.exists()) {
            screenshotButton.setText("打开");
        } else {
            screenshotButton.setText("截图");
        }

        // With no picture URL the image view is hidden entirely.
        if (!TextUtils.isEmpty(wordItem.picUrl)) {
            picView.setVisibility(View.VISIBLE);
            ImageLoader.withContext(context).load(wordItem.picUrl).into(picView);
        } else {
            picView.setVisibility(View.GONE);
        }
        timeStampsView.setText(timeStamps);
        loadBannerAd();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
