/*
 * Provides two log outputs: one log file on external storage and logcat. LOG_PATH names the log
 * file itself, so the static block creates its parent directory, and writeToFile appends to that
 * file. printLong splits long text across several logcat entries.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FileLog {

    private static final String NEWLINE = "\n";

    private static final String TAG_OPEN = "<";
    private static final String TAG_CLOSE = ">";

    private static final String ENCODING = "UTF-8";

    private static final String LOG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/childhood/log";


    // ensure directory
    static {
        // The directory is created once, when the class loads; writeToFile later opens the file
        // inside it.
        File directory = new File(LOG_PATH).getParentFile();
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    public static void verbose(String tag, String content) {
    }

    public static void info(String tag, String content) {
    }

    public static void warning(String tag, String content) {
    }

    public static void error(String tag, String content) {
    }

    public static void fatal(String tag, String content) {
    }


    // logcat truncates long messages, so print in 2048-char chunks
    public static void printLong(String tag, String bigString) {
        if (TextUtils.isEmpty(bigString)) {
            Log.d(tag, "Big String is Empty!");
            return;
        }
        int logBuffer = 2048;
        int index = 0;
        int length = bigString.length();
        // Prints only full 2048-character chunks. For a length of 5000 it prints 0–2048 and
        // 2048–4096, and the tail check then prints 4096–5000. For exactly 4096, two chunks print
        // and the tail check prints nothing.
        while (index < length - logBuffer + 1) {
            Log.d(tag, "Big String:" + bigString.substring(index, index + logBuffer));
            index += logBuffer;
        }
        if (index < length) {
            Log.d(tag, "Big String:" + bigString.substring(index));
        }
    }

    /**
     * The file is opened in append mode and the stream is closed on every call. The method returns
     * false on any exception.
     */
    public static boolean writeToFile(String tag, String content) {
        boolean status = false;
        File file = new File(LOG_PATH);
        OutputStream os = null;
        try {
            os = new FileOutputStream(file, true);
            StringBuffer sb = new StringBuffer();
            // Each record is written as "<tag>content" followed by a newline, encoded as UTF-8.
            sb.append(TAG_OPEN)
                    .append(tag)
                    .append(TAG_CLOSE)
                    .append(content)
                    .append(NEWLINE);
            os.write(sb.toString().getBytes(ENCODING));
            // close is inside the try, so true is returned only if both the write and the close
            // succeed.
            os.close();
            status = true;
        } catch (Exception ex) {
            status = false;
            ex.printStackTrace();
            // On the failure path the stream may still be open, so it is closed here without
            // throwing again.
            CommonUtils.closeQuietly(os);
        }
        return status;
    }


}
