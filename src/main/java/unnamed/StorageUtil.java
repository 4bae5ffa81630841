/*
 * Static file helpers for the app. They copy bundled assets into private folders beside the files
 * dir, including a 7z word database that is extracted after copying. They move legacy cache
 * folders from the external storage root into app-specific storage and then delete the old roots.
 * They also read and write text files and open a file in a viewer activity. No state is kept
 * between calls: copyDatabaseFromAssets consults isDatabaseCopied to decide whether to copy, and
 * moveCacheDirs builds on getExternalPath, getAppDataDir and deleteRecursively.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.leo.kang.cetfour.App;
import com.leo.kang.cetfour.BaseApp;
import com.leo.kang.jni.Un7Zip;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class StorageUtil {
    /**
     * Copies the bundled 7z archive into the databases directory beside the files dir and extracts
     * it there. The archive is recopied only when the local copy is missing or shorter than the
     * asset, so a truncated earlier copy gets replaced, or when the extracted database is missing.
     * Errors are logged and not rethrown.
     */
    public static void copyDatabaseFromAssets(Context context) {
        try {
            // The databases folder is a sibling of the files dir, both under the parent of
            // getFilesDir().
            File dbDir = new File(context.getFilesDir().getParent() + "/databases/");
            if (!dbDir.isDirectory()) {
                dbDir.mkdirs();
            }

            // Delete Old Zip file
            File oldDBZipFile = new File(dbDir.getAbsolutePath() + "/cet_four_word_5.zip");
            // The old archive is removed on every call, whether or not a new copy follows.
            if (oldDBZipFile.exists())
                oldDBZipFile.delete();

            // New archive file
            File dbZipFile = new File(dbDir.getAbsolutePath() + "/cet_four_word_8.7z");
            // The asset is opened once only to read available() as its size, and is reopened below
            // so the copy starts from the first byte.
            InputStream sizeStream = context.getAssets().open(DB_ARCHIVE_NAME);
            int assetSize = sizeStream.available();
            sizeStream.close();
            if (!dbZipFile.exists() || assetSize > dbZipFile.length() || !isDatabaseCopied()) {
                // Opening the output truncates any earlier copy, so a short leftover archive is
                // fully rewritten.
                OutputStream myOutput = new FileOutputStream(dbZipFile);
                InputStream myInput = context.getAssets().open(DB_ARCHIVE_NAME);

                if (myInput != null) {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = myInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                    myOutput.flush();
                    myInput.close();
                    myOutput.close();

                    // Extract
                    Un7Zip.extract(dbZipFile.getAbsolutePath(), dbDir.getAbsolutePath(), null);
                }
            }
        } catch (Exception e) {
            // Any failure while creating folders, copying or extracting ends here, and the caller
            // gets no sign of it beyond the log.
            Logger.verbose("copyAssetsDatabaseFile Error.");
            e.printStackTrace();
        }
    }

    // 把assets下的文件复制到应用数据目录：data/data/<包名>/assets/
    public static void copyAssetFile(Context context, String fileName) {
        try {
            // Target folder is assets beside the files dir, e.g. fileName "a.txt" is written to
            // <parent of files dir>/assets/a.txt.
            File assets = new File(context.getFilesDir().getParent() + "/assets/");
            if (!assets.isDirectory()) {
                assets.mkdirs();
            }

            File destFile = new File(assets.getAbsolutePath() + "/" + fileName);
            // An existing target is never replaced, even when it is shorter than the asset.
            if (destFile.exists()) {
                return;
            }

            InputStream sizeStream = context.getAssets().open(fileName);
            int assetSize = sizeStream.available();
            sizeStream.close();

            if (!destFile.exists() || assetSize > destFile.length()) {
                OutputStream myOutput = new FileOutputStream(destFile);
                InputStream myInput = context.getAssets().open(fileName);

                if (myInput != null) {

                    byte[] buffer = new byte[1024];
                    int length;
                    // Copies in chunks of up to 1024 bytes until read returns no more data.
                    while ((length = myInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);//将从myInput读入的数据写入到myOutput中
                    }

                    // Close the streams
                    myOutput.flush();
                    myInput.close();
                    myOutput.close();
                }
            }
        } catch (Exception e) {
            Log.v("DEBUG", "Error");
            e.printStackTrace();
        }
    }

    /**
     * Deletes children before their folder, since File.delete fails on a non-empty directory. A
     * path that is neither a file nor a directory, such as a missing one, is left alone, and a
     * null listing falls back to deleting the folder directly.
     */
    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
            } else {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
                file.delete();
            }
        }
    }

    /**
     * Logs how many entries the lib folder beside the files dir holds, then prints each entry to
     * standard output, tagged as a file or a folder.
     */
    public static void listLibFiles(Context context) {
        // 获取lib目录
        String libPath = context.getFilesDir().getParent();
        File file = new File(libPath + "/lib");
        File[] files = file.listFiles();
        Logger.info("lib:该目录下对象个数：" + files.length);
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                System.out.println("lib:文件：" + files[i]);
            }

            if (files[i].isDirectory()) {
                System.out.println("lib:文件夹：" + files[i]);
            }
        }
    }

    /**
     * Asset name of the word archive; the local copy in the databases folder uses the same name.
     */
    public static final String DB_ARCHIVE_NAME = "cet_four_word_8.7z";
    /**
     * The folder paths below are relative to the external storage root and start with a slash, so
     * getExternalPath can append them directly.
     */
    public static final String DAILY_SENTENCE_DIR = "/.cet4/.cache/.daily_sentence/";
    public static final String WORD_DIR = "/.cet4/.cache/.word/";
    public static final String WORD_SENTENCE_DIR = "/.cet4/.cache/.word_sentence/";
    public static final String WORD_DB_DIR = "/.cet4/.cache/.word_db/";
    public static final String BS_VOICE_DIR = "/.cet4/.cache/.b_s_voice/";
    public static final String PHRASE_VOICE_DIR = "/.cet4/.cache/.phrase_voice/";
    public static final String SCREENSHOT_DAILY_DIR = "/cet4/screenshot/dailyenglish/";
    public static final String SCREENSHOT_DETAILS_DIR = "/cet4/screenshot/details/";
    public static final String UPDATE_APK_DIR = "/.cet4/.updateapk/";

    public static void moveCacheDirs() {

        List<String> dirs = new ArrayList<>();
        dirs.add(StorageUtil.DAILY_SENTENCE_DIR);
        dirs.add(StorageUtil.WORD_DIR);
        dirs.add(StorageUtil.WORD_SENTENCE_DIR);
        dirs.add(StorageUtil.WORD_DB_DIR);
        dirs.add(StorageUtil.BS_VOICE_DIR);
        dirs.add(StorageUtil.PHRASE_VOICE_DIR);
        dirs.add(SCREENSHOT_DAILY_DIR);
        dirs.add(SCREENSHOT_DETAILS_DIR);
        dirs.add(UPDATE_APK_DIR);

        File dir = null;
        String destPath = null;
        for (String path : dirs) {
            destPath = StorageUtil.getExternalPath(path);
            if ((dir = new File(destPath)).exists()) {
                // Drops the legacy prefix: "/.cet4/.cache/.word/" becomes "/.word/",
                // "/.cet4/.updateapk/" becomes "/update_apk/" and "/cet4/screenshot/details/"
                // becomes "/screenshot/details/"; the patterns are regexes, but their dots only
                // meet literal dots in these paths.
                destPath = path.replaceAll(".cet4/.cache/", "")
                        .replaceAll("/.cet4/.updateapk/", "/update_apk/")
                        .replaceAll("cet4/", "");
                dir.renameTo(getAppDataDir(destPath));
            }
        }

        try {
            // Both roots are deleted whole after the loop, including any folder whose rename did
            // not succeed, and any error is swallowed.
            StorageUtil.deleteRecursively(new File(StorageUtil.getExternalPath("/cet4")));

            StorageUtil.deleteRecursively(new File(StorageUtil.getExternalPath("/.cet4")));
        } catch (Throwable thr) {
        }
    }

    /**
     * Resolves a folder inside the app's external files dir. getExternalFilesDir returns null when
     * shared storage is unavailable, and the folder is then taken under /.cet4/ on the external
     * storage root instead. A null or empty name gives the base folder.
     */
    public static File getAppDataDir(String dir) {
        if (TextUtils.isEmpty(dir))
            dir = "";
        File extDir = null;
        if ((extDir = BaseApp.instance.getExternalFilesDir(dir)) == null) {
            extDir = new File(getExternalPath("/.cet4/" + dir));
        }
        if (extDir == null) {
            extDir = new File(BaseApp.instance.getFilesDir().getAbsolutePath() + "/" + dir);
        }
        return extDir;
    }

    /**
     * Returns the File for the path after creating any missing parent folders; the file itself is
     * not created.
     */
    public static File ensureParentDir(String filePath) {
        File destFile = new File(filePath);
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        return destFile;
    }

    /**
     * Plain concatenation, so relative needs its leading slash: "/cet4" gives <root>/cet4.
     */
    public static String getExternalPath(String relative) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + relative;
    }

    /**
     * Takes the path from App.app rather than a passed context, and only checks that the database
     * file exists, not its size or content.
     */
    public static boolean isDatabaseCopied() {
        final File dbDirectory = new File(App.app.getFilesDir().getParent() + "/databases/");
        final String DATABASE_NAME = "cet_four_word_8.db";
        final File dbFile = new File(dbDirectory.getAbsolutePath() + "/" + DATABASE_NAME);
        return dbFile.exists();
    }

    /**
     * 通过此方法来打开文件
     * 能够识别的文件类型就会自己去寻找可以打开文件的应用程序
     */
    public static void openFile(Context context, File file) {
        // A null file returns silently, while a missing one shows a toast first.
        if (file == null) {
            return;
        }
        if(file!=null && !file.exists()){
            Toast.makeText(context,"您访问的文件不存在！",Toast.LENGTH_SHORT).show();
            return;
        }
        // The intent is started from the application context, which is why both branches set
        // FLAG_ACTIVITY_NEW_TASK.
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本大于等于7.0
            // 生成文件的规则在manifest中定义
            Uri fileUri = FileProvider.getUriForFile(appContext,
                    "com.example.cetfour.fileprovider", file);
            // "com.xxx.xxx.fileprovider"即是在清单文件中配置的authorities
            // 给目标文件临时授权
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, appContext.getContentResolver().getType(fileUri));
        } else {
            intent.setDataAndType(Uri.fromFile(file), "image/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        appContext.startActivity(intent);
    }

    /**
     * Decodes the asset as UTF-8 one char at a time; a null or empty name gives null.
     */
    public static String readAssetText(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(fileName))
            return null;

        try {
            InputStream inputStream = context.getAssets().open(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            int i = -1;
            while ((i = inputStreamReader.read()) != -1) {
                sb.append((char) i);
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Returning from finally discards any exception thrown in the try, not only
            // IOException, so a failed read yields the text read so far, possibly empty.
            return sb.toString();
        }
    }

    public static String readFileBytes(String fileName) {
        StringBuilder sb = new StringBuilder();

        File file = null;
        FileChannel fileChannel = null;
        ByteBuffer byteBuffer = null;

        try {
            file = new File(fileName);
            fileChannel = new FileInputStream(file).getChannel();
            byteBuffer = ByteBuffer.allocate(1024);
            while (fileChannel.read(byteBuffer) != -1) {
                // a full buffer makes read() return 0, so reset it to reach the end of the file
                byteBuffer.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sb.toString();
        }
        return null;
    }

    /**
     * Returns null for a missing file; otherwise reads it as UTF-8 the way readAssetText does, and
     * an empty file gives an empty string.
     */
    public static String readFileText(String filePath) {
        StringBuilder sb = new StringBuilder();
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        int i = -1;
        try {
            InputStream inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            while ((i = inputStreamReader.read()) != -1) {
                sb.append((char) i);
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // As in readAssetText, this finally return hands back whatever was read before any
            // error.
            return sb.toString();
        }
    }

    /**
     * Lines are joined with no separator, so a file holding "ab", a newline and "cd" gives "abcd";
     * the reader uses the platform default charset rather than UTF-8.
     */
    public static String readFileLines(String filePath) {
        StringBuilder stringBuilder = new StringBuilder();

        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        String tempString = null;

        try {
            reader = new BufferedReader(new FileReader(file));
            while ((tempString = reader.readLine()) != null) {
                stringBuilder.append(tempString);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing again after the close in the try is harmless for a BufferedReader, and it
            // covers the path where the loop threw.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
            return stringBuilder.toString();
        }
    }

    /**
     * Joins lines with no separator in the platform default charset and leaves the stream open for
     * its caller to close.
     */
    private String readStream(final InputStream is) throws Exception {
        final InputStreamReader isr = new InputStreamReader(is);
        final BufferedReader br = new BufferedReader(isr);
        final StringBuffer sb = new StringBuffer();
        String temp;
        while ((temp = br.readLine()) != null) {
            sb.append(temp);
        }
        return sb.toString();
    }

    /**
     * Creates missing parent folders and the file, then replaces its whole content with string in
     * the platform default charset; failures are only printed.
     */
    public static void writeText(String string, String filePath) {
        try {
            File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            FileWriter fileWriter = new FileWriter(file.getAbsoluteFile());
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(string);
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs when external storage is not mounted; otherwise a fixed file in a subfolder of the
     * storage root is overwritten with the default-charset bytes of content.
     */
    public static void writeToSdCard(String content) {
        String fileName = "cet4rowid.txt";
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.d("TestFile", "SD card is not avaiable/writeable right now.");
            return;
        }

        try {
            File path = Environment.getExternalStorageDirectory();
            File file = new File(path, "zhangsan/" + fileName);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            if (!file.exists()) {
                Logger.debug("TestFile.Create the file:" + fileName);
                file.createNewFile();
            }
            FileOutputStream stream = new FileOutputStream(file);
            stream.write(content.getBytes());
            stream.close();
        } catch (Exception e) {
            Logger.error("TestFile.Error on writeFilToSD.");
            e.printStackTrace();
        }
    }
}
