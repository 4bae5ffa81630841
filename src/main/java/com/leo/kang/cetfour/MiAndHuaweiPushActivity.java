/*
 * Receives a notification click from the push SDK, forwards it to MainActivity and closes. A
 * loading spinner shows while it waits. When the message arrives, its JSON body is read, its
 * extras are copied into the MainActivity intent for handlePushIntent, and a record of it is saved
 * to ListenInfoRepository. MainActivity is started and this activity finished whether or not the
 * message parses.
 */
package com.leo.kang.cetfour;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.leo.kang.cetfour.data.ListenInfo;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;

import unnamed.ListenInfoRepository;

public class MiAndHuaweiPushActivity extends UmengNotifyClickActivity {
    private static String TAG = MiAndHuaweiPushActivity.class.getName();
    public LinearLayout loadingLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mipush);
        loadingLayout = findViewById(R.id.loadingPbLayout);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMessage(final Intent pushIntent) {
        super.onMessage(pushIntent);
        // The spinner and startActivity are touched inside this runnable, so they run on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent mainActivity = new Intent(MiAndHuaweiPushActivity.this, MainActivity.class);
                final String message = pushIntent.getStringExtra("body");
                try {
                    JSONObject json = new JSONObject(message);
                    UMessage umMessage = new UMessage(json);
                    Map<String, String> extra = umMessage.extra;
                    // With no extras, MainActivity still opens but without a type, so
                    // handlePushIntent does nothing.
                    if (extra != null) {
                        mainActivity.putExtra("operation", extra.get("operation"));
                        mainActivity.putExtra("type", extra.get("type"));
                        mainActivity.putExtra("article_type", extra.get("article_type"));
                        // 存储信息
                        ListenInfo info = new ListenInfo();
                        info.time_stamps = extra.get("time_stamps");
                        info.image_url = extra.get("image_url");
                        info.url = extra.get("operation");
                        info.title = umMessage.title;
                        info.desc = umMessage.text;
                        info.uniq_id = umMessage.msg_id;
                        // A message without an id is forwarded but not stored.
                        if (!TextUtils.isEmpty(info.uniq_id)) {
                            ListenInfoRepository.getInstance().saveListenInfo(info);
                        }
                    }
                    // 显示结束，并进入下一步
                    loadingLayout.setVisibility(View.GONE);
                    startActivity(mainActivity);
                    finish();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // 显示结束，并进入下一步
                    loadingLayout.setVisibility(View.GONE);
                    startActivity(mainActivity);
                    finish();
                }
            }
        });
    }
}
