/*
 * Static helpers that pull content from the app's API and store it locally. fetchArticleList asks
 * for 100 articles while the ListenInfo repository is empty. Otherwise it sends today's date, the
 * ids the repository returns for it, fixed package and version values and a signature, then saves
 * a non-empty response in reverse order. fetchDailySentence may return early, then inserts the
 * parsed sentences in onResult and broadcasts an intent to AppReceiver in onSuccess.
 * initShuffledIds fills a shared list of id strings in a fixed shuffled order.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;

import com.leo.kang.cetfour.AppReceiver;
import com.leo.kang.cetfour.BaseApp;
import com.leo.kang.cetfour.data.ListenInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushStatsHelper {
    /**
     * Null until initShuffledIds runs; shared by every caller.
     */
    public static List<String> shuffledIds;

    public static void initShuffledIds() {
        // Rebuilt only when null or empty, so a second call on a filled list changes nothing.
        if (shuffledIds == null || (shuffledIds != null && shuffledIds.isEmpty())) {
            int count = 3405;
            shuffledIds = new ArrayList<>(count);
            for (int i=1;i<=count;i++) {
                shuffledIds.add(String.valueOf(i));
            }
            // A fixed seed gives the same permutation on every call, so positions in the list are
            // stable between runs.
            Collections.shuffle(shuffledIds, new Random(Integer.MAX_VALUE));
        }
    }

    public static synchronized void fetchArticleList() {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ApiConfig.getBaseUrl());
        urlBuilder.append("/reading/getarticlelist.php");

        HttpRequest request = new HttpRequest(urlBuilder.toString());

        // A first fetch is unsigned and only sets num; later fetches send the signed parameter set
        // below.
        if (!ListenInfoRepository.getInstance().hasRecords()) {
            request.addParam("num", "100");
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String timeStamps = formatter.format(new Date());

            request.addParam("time_stamps", timeStamps);

            String ids = ListenInfoRepository.getInstance().getUniqIdsByTimeStamps(timeStamps);

            if (!TextUtils.isEmpty(ids)) {
                request.addParam("ids", ids);
            }

            request.addParam("packagename", "com.example.cetfour");
            request.addParam("version_code", "20171103");

            // The signature covers every parameter added so far, so sign itself must be added
            // last, and anything added after it would not be covered.
            String sign = SignatureUtils.signValueForUrl(request.toQueryString(request.getParamsString()));
            request.addParam("sign", sign);
        }

        HttpClient.send(request, new HttpCallback<List<ListenInfo>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<ListenInfo> response) {

            }

            @Override
            public void onResult(List<ListenInfo> response) {
                if (response != null && !response.isEmpty()) {
                    // Reversed in place before saving; empty or null responses store nothing.
                    Collections.reverse(response);
                    ListenInfoRepository.getInstance().saveListenInfos(response);
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    public static void fetchDailySentence(int mode) {
        Logger.info("loadDailySentence.i:" + mode);
        // A mode of 5 forces a fetch even when today's sentence is stored, and also requests the top
        // 100.
        if (mode != 5) {
            // Today in yyyyMMdd form, the key getSentence is queried with; it differs from the
            // yyyy-MM-dd form used for articles.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            String timeStamps = formatter.format(new Date());

            WordItem dailySentence = DailySentenceStore.getInstance().getSentence(timeStamps);

            if (dailySentence != null) {
                return;
            }
        }

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ApiConfig.getBaseUrl());
        urlBuilder.append("/v2/daily_english.php");

        HttpRequest request = new HttpRequest(urlBuilder.toString());

        // top_num is sent only for an empty store or mode 5; otherwise the request has no
        // parameters.
        if (!DailySentenceStore.getInstance().hasRecords() || mode == 5) {
            request.addParam("top_num", "100");
        }

        HttpClient.send(request, new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Logger.info("currentThreadId2: " + Thread.currentThread().getId());
                // Broadcast whatever the response holds; parsing and storing happen separately in
                // onResult.
                Intent intent = new Intent(BaseApp.instance, AppReceiver.class);
                intent.setAction("com.example.cetfour.DAILY_ENGLISH_NOTIFICATION");
                BaseApp.instance.sendBroadcast(intent);
                Logger.info("send: ACTION_CET4_DAILY_ENGLISH_NOTIFICATION");
            }

            @Override
            public void onResult(String response) {
                Logger.info("currentThreadId1: " + Thread.currentThread().getId());
                if (!TextUtils.isEmpty(response)) {
                    Logger.info("daily english result:" + response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // optJSONArray yields null when result is missing or not an array, and
                        // optString yields an empty string for a missing key, so such rows are
                        // stored with empty values.
                        JSONArray jsonArray = object.optJSONArray("result");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            List<ContentValues> list = new ArrayList<>();
                            for (int i=0;i<jsonArray.length();i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                String timeStamps = item.optString("time_stamps");
                                String sentence = item.optString("sentence");
                                String hotWords = item.optString("hot_words");
                                ContentValues values = new ContentValues();
                                values.put("time_stamps", timeStamps);
                                values.put("sentence", sentence);
                                values.put("hot_words", hotWords);
                                list.add(values);
                            }
                            DailySentenceStore.getInstance().insertAll(list);
                        }
                    } catch (Exception e) {
                        // Any failure, such as a body that is not JSON, is printed and reported,
                        // and nothing from this response is inserted because insertAll has not
                        // run.
                        e.printStackTrace();
                        ErrorReporter.reportError(BaseApp.instance, e);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }
}
