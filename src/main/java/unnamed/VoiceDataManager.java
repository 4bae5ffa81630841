package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Fetches the voice pack, a zip of "hashKey(word + ".mp3").dat" files, and unpacks it into the
 * ".word" folder, where WordVoiceFragment looks for a word's voice before it downloads one. An
 * automatic start is skipped once the pack from that url is in place; a start by the user is told
 * how it went.
 */
public class VoiceDataManager {
    private static final VoiceDataManager instance = new VoiceDataManager();

    public static VoiceDataManager getInstance() {
        return instance;
    }

    public void download(final Context context, final String url, final boolean auto) {
        // The url is stored only after a successful unpack, so an automatic start retries after
        // any failure or when the url changes.
        if (TextUtils.isEmpty(url) || (auto && url.equals(Prefs.getString2("key_voice_data_url", "")))) {
            return;
        }
        // The application context is used so the toasts do not depend on the calling screen.
        final Context appContext = context.getApplicationContext();
        HttpRequest request = new HttpRequest(url);
        request.setDownloadPath(new File(StorageUtil.getAppDataDir(".voice_data"), "voice_data.zip").getAbsolutePath());
        HttpClient.download(request, new HttpCallback<File>() {
            @Override
            public void onStart() {
                if (!auto) {
                    Toast.makeText(appContext, "正在下载语音数据...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResult(File result) {
                try {
                    ZipUtils.extractAll(result, StorageUtil.getAppDataDir(".word").getAbsolutePath());
                } catch (IOException e) {
                    // An unpack failure is rethrown unchecked. The zip is then not deleted and the
                    // url is not stored.
                    throw new RuntimeException(e);
                }
                result.delete();
                Prefs.putString2("key_voice_data_url", url);
            }

            @Override
            public void onSuccess(File result) {
                if (!auto) {
                    Toast.makeText(appContext, "语音数据下载完成", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (!auto) {
                    Toast.makeText(appContext, "语音数据下载失败，请重试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
