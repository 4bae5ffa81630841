package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CommonUtils {

    /**
     * Closes the specified streams.
     *
     * @param streams The streams to close.
     */
    public static void closeQuietly(final Closeable... streams) {
        for (final Closeable stream : streams) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    public static void disableViews(final Activity activity) {
        // The decor view's root is assumed to be a ViewGroup; the cast fails otherwise.
        ViewGroup rootview = (ViewGroup) getRootView(activity);
        // Only descendants are disabled; the root view itself stays enabled.
        setChildrenEnabled(rootview, false);
    }

    public static View getRootView(final Activity activity) {
        return activity.getWindow().getDecorView().getRootView();
    }



    public static boolean hasRecords(final ContentResolver resolver,
                                     final Uri uri,
                                     final String selection,
                                     final String[] selectionArgs) {
        boolean hasRecords;
        Cursor cursor = resolver.query(uri, null, selection, selectionArgs, null);
        if (cursor != null && cursor.getCount() > 0){
            hasRecords = true;
        }else{
            hasRecords = false;
        }
        if (cursor != null) {
            cursor.close();
        }
        return hasRecords;
    }

    /**
     * Determine if user is touching view.
     *
     * @param event event to retrieve location touched
     * @param view  view to retrieve locations
     * @return if touch event is within bounds of given view
     */
    public static boolean isTouchInsideView(final MotionEvent event, final View view) {
        final Rect viewRect = new Rect();
        view.getGlobalVisibleRect(viewRect);
        // Raw coordinates are screen-relative, which matches the global visible rect. A view that
        // is fully off screen leaves the rect empty, so this returns false.
        return viewRect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    public static void setChildrenEnabled(ViewGroup group, boolean enabled) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            view.setEnabled(enabled);
            if (view instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) view, enabled);
            }
        }
    }

    public static class StringUtils {
        public static String getText(EditText editText) {
            return editText.getText().toString();
        }

        /**
         * Whether the char is a CJK ideograph or a CJK / full-width / general punctuation mark.
         */
        public static boolean isCjkChar(char c) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
            // This also counts general punctuation such as dashes and quotes, and half-width
            // forms, not only ideographs.
            return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                    || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
        }

        public static boolean isAsciiLetter(char c) {
            return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z';
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // UI Utilities (Common utilities for manipulating different UI stuff from logic code)
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static class AnimUtils {

        /**
         * Animate alpha of view.
         *
         * @param v     View The view whose alpha to animate.
         * @param dur   long The duration of the alpha animation.
         * @param alpha float The target alpha.
         */
        public static void animateAlpha(final View v, final long dur, final float alpha) {
            v.animate().setDuration(dur).alpha(alpha);
        }
    }

    public static class HandlerUtils {
        public static void sendMessageWithBundle(Handler handler, int msgWhat, Bundle data) {
            Message msg = handler.obtainMessage(msgWhat);
            // A null bundle leaves the message without data instead of clearing it.
            if (data != null) {
                msg.setData(data);
            }
            handler.sendMessage(msg);
        }
    }

    public static class ImageUtils {
        public static Bitmap decodeThumbnailFromFile(String path, int desiredWidth,
                                                     int desiredHeight) {
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            bmpFactoryOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bmpFactoryOptions);

            bmpFactoryOptions.inJustDecodeBounds = false;

            //计算需要压缩的比率
            int outHeight = bmpFactoryOptions.outHeight;
            // A desired width or height of 0 throws ArithmeticException. A failed bounds decode
            // leaves the sizes at -1 or 0, which gives a ratio of 0.
            int widthRatio = bmpFactoryOptions.outWidth / desiredWidth;
            int heightRatio = outHeight / desiredHeight;

            int sampleSize = 1;
            // Taking the smaller ratio keeps both decoded sides at least as large as requested, so
            // extractThumbnail crops instead of upscaling. For example, 4000x3000 to 400x400 gives
            // ratios 10 and 7, so the sample size is 7.
            if (widthRatio >= heightRatio) {
                sampleSize = heightRatio;
            } else {
                sampleSize = widthRatio;
            }
            bmpFactoryOptions.inSampleSize = sampleSize > 0 ? sampleSize : 1;
            //对bitmap进行压缩，按照指定的宽和高生成压缩bitmap
            Bitmap bmp = BitmapFactory.decodeFile(path, bmpFactoryOptions);

            // OPTIONS_RECYCLE_INPUT frees bmp once the thumbnail has been cut out, so the
            // intermediate bitmap must not be used afterward.
            return ThumbnailUtils.extractThumbnail(bmp, desiredWidth, desiredHeight,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        public static Bitmap createVideoThumbnail(String videoPath, int desiredWidth,
                                                  int desiredHeight, int kind) {
            return ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(videoPath, kind),
                    desiredWidth, desiredHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        public static Bitmap decodeSampledFile(final boolean isFromAssets, final String path, int reqWidth,
                                               int reqHeight, final boolean sampleAtLeast) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inJustDecodeBounds = true;

            InputStream is = null;
            // isFromAssets is never read; the path is always opened as a file.
            try {
                is = new FileInputStream(path);
            } catch (FileNotFoundException e) {
                return null;
            }
            // Decode just the boundaries:
            BitmapFactory.decodeStream(is, null, options);

            // Guess how much we should sample:
            final int widthRatio = (int) Math.ceil((float) options.outWidth / (float) reqWidth);
            final int heightRatio = (int) Math.ceil((float) options.outHeight / (float) reqHeight);

            // A minimum ratio keeps the image at or above the requested size on one side, while a
            // maximum fits it within both. For example, 1000x500 to 300x300 gives 4 and 2.
            if (sampleAtLeast)
                options.inSampleSize = Math.min(widthRatio, heightRatio);
            else
                options.inSampleSize = Math.max(widthRatio, heightRatio);
            // The stream is reopened because the bounds decode has consumed it.
            closeQuietly(is);

            // Decode image for real:
            options.inJustDecodeBounds = false;
            try {
                is = new FileInputStream(path);
            } catch (FileNotFoundException e) {
                return null;
            }
            final Bitmap result = BitmapFactory.decodeStream(is, null, options);
            closeQuietly(is);
            return result;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Hardware Related Utilities (Common utilities for managing hardware resources)
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public static class StorageUtils {
        /**
         * Judge whether the external storage is mounted.
         *
         * @return true if external storage mounted, otherwise false.
         */
        public static boolean isExternalStorageMounted() {
            String storageState = Environment.getExternalStorageState();
            return storageState.equals(Environment.MEDIA_MOUNTED);
        }

        /**
         * Judge whether an error is caused by no space left on device.
         *
         * @return true if the error is related to disk full, otherwise false.
         */
        public static boolean isDiskFullError(IOException e) {
            // getMessage() can be null, which throws NullPointerException here.
            return e.getMessage().contains("No space left on device");
        }
    }

    public static class FileUtils {

        /**
         * Join several path strings with {@link File#separator}, in the order of the
         * parameter list.
         *
         * @param sequentialPathStrs Path strings, in which the tail of one string and the
         *                           head of the next would be joined by separator, in the
         *                           order of the parameter list.
         * @return The result of joining.
         */
        public static String joinPaths(String... sequentialPathStrs) {
            String result = "";
            // An empty argument list throws ArrayIndexOutOfBoundsException. Separators are added
            // between parts even when a part already ends with one.
            for (int i = 0; i < sequentialPathStrs.length - 1; i++) {
                result += sequentialPathStrs[i] + File.separator;
            }
            result += sequentialPathStrs[sequentialPathStrs.length - 1];
            return result;
        }

        /**
         * Copies a specified source file to the given target file.
         *
         * @param source File object corresponding to the source file
         * @param target File object corresponding to the target file, that is,
         *               the path of the target file
         * @throws IOException
         */
        public static void copyFile(File source, File target) throws IOException {
            // copyStream closes both streams. If the output cannot be opened, the input stream
            // already opened is left open.
            copyStream(new FileInputStream(source), new FileOutputStream(target));
        }


        /**
         * Copies a specified source file to the given target file. The target file
         * is specified by a path string.
         *
         * @param target Path string of the target file
         */
        public static void copyFileToPath(File source, String target) throws IOException {
            copyFile(source, new File(target));
        }

        /**
         * Copies a specified source file to the given target file. The source file
         * is specified by a path string.
         *
         * @param source Path string of the source file
         */
        public static void copyFileFromPath(String source, File target) throws IOException {
            copyFile(new File(source), target);
        }

        /**
         * Copies a specified source file to the given target file. The source file and
         * target file are specified by path strings.
         */
        public static void copyFilePaths(String source, String target) throws IOException {
            copyFileToPath(new File(source), target);
        }

        /**
         * Delete a file. Directories are deleted recursively through
         * {@link #deleteRecursively(File)}.
         *
         * @param sourceFile The target file to be deleted.
         */
        public static void deleteFile(File sourceFile) {
            if (!sourceFile.exists()) {
                LogUtils.logError("The file to be deleted does not exist! File's path is: "
                        + sourceFile.getPath());
            } else {
                deleteRecursively(sourceFile);
            }
        }

        /**
         * Delete a file. Directories are deleted recursively through
         * {@link #deleteRecursively(File)}.
         * <p>
         * The file is given just by its absolute path or path relative to current working
         * directory.
         *
         * @param path Path string of the target file to be deleted.
         */
        public static void deleteFileByPath(String path) {
            deleteFile(new File(path));
        }

        /**
         * Helper for {@link #deleteFile(File)}, aiming to delete a file recursively.
         *
         * @param sourceFile Source file to be deleted. It may be a folder.
         */
        private static void deleteRecursively(File sourceFile) {
            if (sourceFile.isDirectory()) {
                String[] children = sourceFile.list();
                // list() returns null when the directory cannot be read, and the loop then throws
                // NullPointerException.
                for (String f : children) {
                    File cachedFile = new File(sourceFile, f);
                    if (cachedFile.isDirectory()) {
                        deleteRecursively(cachedFile);
                    } else if (!cachedFile.delete()) {
                        LogUtils.logError("Failed in recursively deleting a file, file's path is: "
                                + cachedFile.getPath());
                    }
                }
                // The directory is deleted only after its children, because File.delete fails on a
                // directory that is not empty.
                if (!sourceFile.delete()) {
                    LogUtils.logError("Failed in recursively deleting a directory, directories' "
                            + "path is: " + sourceFile.getPath());
                }
            } else if (!sourceFile.delete()) {
                LogUtils.logError("Failed in deleting this file, its path is: " + sourceFile.getPath());
            }
        }


        /**
         * Get the disk space a file, or a whole directory, occupies.
         *
         * @param cacheFile A file or a directory.
         * @return The size it occupies, in bytes.
         * @throws IllegalArgumentException If the given file does not exist.
         */
        public static long getFileSize(File cacheFile) {
            if (!cacheFile.exists()) {
                throw new IllegalArgumentException("File does not exist!");
            }
            long size = 0L;
            if (cacheFile.isDirectory()) {
                File[] subFiles = cacheFile.listFiles();
                // listFiles() can return null for a directory that cannot be read, which throws
                // NullPointerException here.
                for (File file : subFiles) {
                    size += getFileSize(file);
                }
            } else {
                size = cacheFile.length();
            }

            return size;
        }

        /**
         * Get the disk space a file, or a whole directory, occupies.
         *
         * @param cacheFilePath Path string of the file or directory.
         * @return The size it occupies, in bytes.
         * @throws IllegalArgumentException If the given file does not exist.
         */
        public static long getFileSizeByPath(String cacheFilePath) {
            return getFileSize(new File(cacheFilePath));
        }

        /**
         * 将输入流全部拷入到输出流中去, 然后关闭两个流
         *
         * @param input         输入流
         * @param output        输出流
         * @throws IOException
         */
        public static void copyStream(InputStream input, OutputStream output) throws IOException {
            byte[] buffer = new byte[1024];
            int bytesRead;
            try {
                while ((bytesRead = input.read(buffer)) != -1)
                    output.write(buffer, 0, bytesRead);
            } finally {
                closeQuietly(output, input);
            }
        }

        /**
         * read the contents of this file as a byte array
         *
         * @throws IOException
         */
        public static byte[] readBytes(File file) throws IOException {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
            InputStream inputStream = new FileInputStream(file);
            copyStream(inputStream, baos);
            return baos.toByteArray();
        }

        public static String readText(File file) throws IOException {
            BufferedReader br = new BufferedReader(new FileReader(file));
            StringBuffer stringBuffer = new StringBuffer();
            String line = "";
            while ((line = br.readLine()) != null) {
                stringBuffer.append(line);
                // Every line, including the last, ends with "\n", and original "\r\n" endings are
                // lost.
                stringBuffer.append("\n");
            }
            br.close();
            return stringBuffer.toString();
        }

        public static void saveBitmapAsPng(String fileForSaving, Bitmap bitmap) {
            File file = new File(Environment.getExternalStorageDirectory()
                    .getPath() + "/" + fileForSaving + ".png");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream out;
            try {
                out = new FileOutputStream(file);
                // The quality value is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public static void writeBytes(byte[] bytes, String path) throws IOException {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));
            bos.write(bytes);
            bos.close();
        }
    }

    public static class ToastUtils {
        public static void showLongToastRes(Context cxt, int resId) {
            showLongToast(cxt.getResources().getText(resId), cxt);
        }

        public static void showLongToast(CharSequence content, Context cxt) {
            Toast.makeText(cxt, content, Toast.LENGTH_LONG).show();
        }

        public static void showShortToastRes(Context cxt, int resId) {
            showShortToast(cxt.getResources().getText(resId), cxt);
        }

        public static void showShortToast(CharSequence content, Context cxt) {
            Toast.makeText(cxt, content, Toast.LENGTH_SHORT).show();
        }
    }

    public static class ShapeUtils {
        public static GradientDrawable createGradientDrawable(int solidColor, int strokeWidth,
                                                              int strokeColor, float radius) {
            GradientDrawable gDrawable = new GradientDrawable();
            gDrawable.setColor(solidColor);

            if (strokeWidth > 0) {
                gDrawable.setStroke(strokeWidth, strokeColor);
            }
            gDrawable.setCornerRadius(radius);

            return gDrawable;
        }

        public static ShapeDrawable createRoundRectShape(float round, int color) {
            // Eight values are needed, an x and y radius for each of the four corners.
            float[] outerR = new float[8];
            int i = 0;
            while (i < 8) {
                outerR[i] = round;
                i++;
            }
            RoundRectShape roundedRect = new RoundRectShape(outerR, null, null);

            ShapeDrawable roundRect = new ShapeDrawable(roundedRect);
            roundRect.getPaint().setColor(color);
            return roundRect;
        }

        public static ShapeDrawable createBorderedRoundRect(float radius, float borderLength,
                                                            int color) {
            float[] outerR = new float[8];
            float[] innerR = new float[8];
            for (int i = 0; i < 8; i++) {
                outerR[i] = radius + borderLength;
                innerR[i] = radius;
            }
            // A RectF used as an inset gives the inner-shape margin on each side, not a rectangle,
            // so equal values make a border of uniform width.
            RectF insetRect = new RectF(borderLength, borderLength, borderLength, borderLength);

            RoundRectShape roundedRect = new RoundRectShape(outerR, insetRect, innerR);

            ShapeDrawable roundRect = new ShapeDrawable(roundedRect);
            roundRect.getPaint().setColor(color);

            return roundRect;
        }
    }

    public static class LogUtils {
        // Package name
        private static final String TAG = LogUtils.class.getPackage().getName();

        // Not used by the methods below.
        private static final int STACK_TRACE_LEVEL = 6;

        // Levels of 6 and above prepend the thread name and the caller's location
        private static String buildLogMessage(int level, Object message) {
            StringBuilder buffer = new StringBuilder();
            // Only logError passes 6, so only errors include the thread and the caller's location.
            if (level >= 6) {
                final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
                // Index 4 assumes the call chain getStackTrace, getThreadStackTrace,
                // buildLogMessage, logError, caller. Calling through a different path shifts which
                // frame is reported.
                final StackTraceElement caller = stackTraceElements[4];

                buffer.append("[ thread name is ");
                buffer.append(Thread.currentThread().getName());
                buffer.append(", ");
                buffer.append(caller.getFileName());
                buffer.append(", method is ");
                buffer.append(caller.getMethodName());
                buffer.append("(), at line ");
                buffer.append(caller.getLineNumber());
                buffer.append(" ]");
                buffer.append("\n");
            }
            buffer.append("___");
            buffer.append(message);
            return buffer.toString();
        }

        /**
         * Send a DEBUG log message.
         *
         * @param message The new-added information to output
         */
        public static void logDebug(Object message) {
            Log.d(TAG, buildLogMessage(4, message));
        }

        /**
         * Send an ERROR log message.
         *
         * @param message The new-added information to output
         */
        public static void logError(Object message) {
            Log.e(TAG, buildLogMessage(6, message));
        }

        /**
         * Send an INFO log message.
         *
         * @param message The new-added information to output
         */
        public static void logInfo(Object message) {
            Log.i(TAG, buildLogMessage(4, message));
        }

        /**
         * Send a VERBOSE log message.
         *
         * @param message The new-added information to output
         */
        public static void logVerbose(Object message) {
            Log.v(TAG, buildLogMessage(4, message));
        }

        /**
         * Send a WARN log message.
         *
         * @param message The new-added information to output
         */
        public static void logWarn(Object message) {
            Log.w(TAG, buildLogMessage(4, message));
        }
    }

    public static class ReflectUtils {
        /**
         * Invoke a method of which is non-static, declared by the receiver's own class.
         */
        public static Object invokeMethod(Object obj,
                                          String name,
                                          Class<?>[] type,
                                          Object[] args) {
            // getDeclaredMethod finds only methods declared on the receiver's runtime class, not
            // inherited ones.
            return invokeDeclaredMethod(obj, obj.getClass(), name, type, args);
        }

        /**
         * Private helper. Looks up a method declared by the given class and makes it
         * accessible before invoking it. Returns null on any failure.
         */
        private static Object invokeDeclaredMethod(Object obj,
                                                   Class<?> c,
                                                   String name,
                                                   Class<?>[] type,
                                                   Object[] args) {
            try {
                Method method = c.getDeclaredMethod(name, type);
                method.setAccessible(true);
                // For a static method obj is null. The method's own exceptions arrive wrapped and
                // are swallowed like lookup failures, so a null return is ambiguous.
                return method.invoke(obj, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public static Object invokeStaticMethod(String cName, String name,
                                                Class<?>[] type, Object[] args) {
            try {
                Class<?> c = Class.forName(cName);
                return invokeDeclaredMethod(null, c, name, type, args);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }


    }

    public static class BitmapConvertUtils {
        public static byte[] bitmapToBytes(Bitmap bitmap) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        }

        public static Bitmap bytesToBitmap(byte[] bytesData) {
            return BitmapFactory.decodeByteArray(bytesData, 0, bytesData.length);
        }

        /**
         * transform dp to px
         */
        public static int dpToPx(int dp, Context context) {
            // The cast truncates, so 1.5 px becomes 1.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }

        /**
         * transform px to dp
         */
        public static float pxToDp(float px, Context context) {
            return px / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        }

        public static String getRealPathFromUri(Context context, Uri contentUri) {
            // A null cursor makes this throw; an empty result or a missing DATA column gives null.
            Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String path = cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : null;
            cursor.close();
            return path;
        }
    }

    public static class TimeFormatUtils {

        /**
         * format a timestamp with the given pattern
         *
         * @param formatter Used in {@link java.text.SimpleDateFormat}
         * @param timeStr   Timestamp in milliseconds
         */
        public static String formatTimestamp(String formatter, long timeStr) {
            SimpleDateFormat format = new SimpleDateFormat(formatter);
            Date resultDate = new Date(timeStr);
            return format.format(resultDate);
        }

        /**
         * format milliseconds to MM:SS, or H:MM:SS from one hour on
         *
         * @param millis Millisecond value
         */
        public static String formatDuration(long millis) {
            long hours = TimeUnit.HOURS.toMillis(1);
            long minutes = TimeUnit.MINUTES.toMillis(1);
            if (millis < hours)
                return String.format("%02d:%02d", millis / minutes, millis / 1000 % 60);
            else
                return String.format("%d:%02d:%02d", (millis / hours), (millis % hours / minutes), millis / 1000 % 60);
        }

    }
}
