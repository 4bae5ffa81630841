/*
 * Exercises HttpClient.execute against files served by the ServerFolder rule. Each test writes
 * files into the folder, builds an HttpRequest from ApiConfig's base URL and waits on a Recorder
 * that logs every callback together with the thread it ran on. The cases cover a string body, a
 * download to a set path, a voice zip unpacked through VoiceDataManager, typed parsing with a
 * version kept in Prefs, and errors when the server is stopped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.leo.kang.cetfour.data.Article;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;


@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    /**
     * Applied around each test as a JUnit rule. The tests use its write, getRoot, picture and
     * server members.
     */
    @Rule
    public ServerFolder data = new ServerFolder();

    static class Recorder<T> implements HttpCallback<T> {
        /**
         * Uses a copy-on-write list and volatile fields because callbacks arrive on worker threads
         * while the test thread reads them.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        volatile T result;
        volatile Throwable error;

        void record(String event) {
            // Tags each event @main or @worker by comparing the current looper with the main one.
            // A thread without a looper counts as a worker.
            events.add(event + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@worker"));
        }

        public void onStart() { record("start"); }
        public void onResult(T result) { record("result"); }
        public void onSuccess(T result) { this.result = result; record("success"); }
        public void onError(Throwable ex) { error = ex; record("error"); }
    }

    private static void waitFor(Recorder<?> callback) throws Exception {
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
        // callbacks posted there run. It stops early once success or error is logged. On timeout
        // it returns silently and leaves the failure to the asserts.
        for (int i = 0; i < 500 && !callback.events.toString().matches(".*(success|error).*"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static <T> Recorder<T> run(HttpRequest request, Recorder<T> callback) throws Exception {
        HttpClient.execute(request, callback);
        waitFor(callback);
        return callback;
    }

    @Test
    public void stringBodyWithCallbacksInOrderOnTheirThreads() throws Exception {
        data.write("daily_english.json", "[{\"time_stamps\":\"20240101\"},{\"time_stamps\":\"20240102\"}]");
        HttpRequest request = new HttpRequest(ApiConfig.getBaseUrl() + "/v2/daily_english.php");
        request.addParam("top_num", "100");
        Recorder<String> callback = run(request, new Recorder<String>() {});
        // onStart and onSuccess run on the main thread and onResult on a worker, in that order.
        assertEquals(Arrays.asList("start@main", "result@worker", "success@main"), callback.events);
        // The body comes back wrapped in a result object with the two rows in reverse order, so it
        // is not the served file as written.
        assertEquals("{\"result\":[{\"time_stamps\":\"20240102\"},{\"time_stamps\":\"20240101\"}]}", callback.result);
    }

    @Test
    public void downloadLandsInTheFile() throws Exception {
        // The served file and the download destination share one name, the hashed key plus .dat.
        String name = CacheKeyUtils.hashKey("apple.mp3") + ".dat";
        data.write("voicedata/cet4free/" + name, "mp3 bytes");
        File dest = new File(RuntimeEnvironment.getApplication().getFilesDir(), "word/" + name);
        HttpRequest request = new HttpRequest(ApiConfig.getBaseUrl() + "/voicedata/cet4free/" + name);
        request.setDownloadPath(dest.getPath());
        Recorder<File> callback = run(request, new Recorder<File>() {});
        // onSuccess receives the destination File itself.
        assertEquals(dest, callback.result);
        assertEquals("mp3 bytes", Files.readString(dest.toPath()));
    }

    @Test
    public void voicePackIsUnpackedWhereWordVoicesAreLookedFor() throws Exception {
        String name = CacheKeyUtils.hashKey("apple.mp3") + ".dat";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(data.getRoot(), "voice.zip")))) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write("mp3 bytes".getBytes());
            zip.putNextEntry(new ZipEntry("more/"));
            zip.putNextEntry(new ZipEntry("more/" + name));
            zip.write("mp3 bytes".getBytes());
        }
        VoiceDataManager.getInstance().download(RuntimeEnvironment.getApplication(), ApiConfig.getBaseUrl() + "/voice.zip", false);
        // Polls for about five seconds until key_voice_data_url is stored, which the test takes as
        // the end of the download and unpack.
        for (int i = 0; i < 500 && Prefs.getString2("key_voice_data_url", "").isEmpty(); i++) {
            Thread.sleep(10);
        }
        File voice = new File(StorageUtil.getAppDataDir(".word"), name);
        assertEquals("mp3 bytes", Files.readString(voice.toPath()));
        // Entries in a folder keep it, so more/<name> lands in a more subfolder next to the
        // top-level file.
        assertEquals("mp3 bytes", Files.readString(new File(voice.getParentFile(), "more/" + name).toPath()));
    }

    @Test
    public void parseWithTypeGoesThroughItsParser() throws Exception {
        data.write("article_3.json", "{\"version_code\":3,\"result\":[{\"id\":7,\"title\":\"Word lists\"}]}");
        HttpRequest request = new HttpRequest(ApiConfig.getBaseUrl() + "/article.php?type=3");
        // The cache key names the Prefs entry that receives the response's version_code, 3 here.
        request.setCacheKey("articles3");
        request.addParam("version", "0");
        Recorder<List<Article>> changed = run(request, new Recorder<List<Article>>() {});
        assertEquals("Word lists", changed.result.get(0).title);
        assertEquals(3, Prefs.getInt2("articles3", 0));

        request = new HttpRequest(ApiConfig.getBaseUrl() + "/article.php?type=3");
        request.addParam("version", "3");
        // Sends version 3, which matches the server's version_code, and gets onSuccess with a null
        // result.
        Recorder<List<Article>> notModified = run(request, new Recorder<List<Article>>() {});
        assertTrue(notModified.events.contains("success@main"));
        assertNull(notModified.result);
    }

    @Test
    public void unreachableServerGivesOnError() throws Exception {
        // With the server stopped the request cannot connect, so onError is called.
        data.server.stop();
        Recorder<String> callback = run(new HttpRequest(ApiConfig.getBaseUrl() + "/appinfos.php"), new Recorder<String>() {});
        assertNotNull(callback.error);
        // No result event is logged: the error goes straight to the main thread after start.
        assertEquals(Arrays.asList("start@main", "error@main"), callback.events);
    }
}
