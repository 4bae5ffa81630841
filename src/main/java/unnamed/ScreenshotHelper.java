package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Writes screenshots as JPEG files.
 */
public class ScreenshotHelper {

    /**
     * Saves the bitmap at filePath, creating its folder; a null bitmap or a write error saves
     * nothing (the caller checks the file).
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String filePath) {
        if (bitmap == null) {
            return false;
        }
        // Try-with-resources closes the stream even when compress fails or throws.
        try (OutputStream out = new FileOutputStream(StorageUtil.ensureParentDir(filePath))) {
            // The quality is 90 out of 100, and the result is false if the bitmap cannot be
            // encoded.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves what the activity shows as screenshot/details/<word>.jpg, the file WordDetailFragment
     * opens afterwards.
     */
    public static boolean saveScreenshot(Context context, Word word) {
        // The context must be an Activity; any other context throws ClassCastException.
        View view = ((Activity) context).getWindow().getDecorView();
        // A window not yet laid out has a zero size, and createBitmap throws on zero sizes, so
        // this returns false first.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The name is the trimmed, lower-cased English word, so saving the same word again
        // overwrites its file.
        File file = new File(context.getExternalFilesDir("screenshot/details"), word.english.trim().toLowerCase() + ".jpg");
        return saveBitmap(context, bitmap, file.getAbsolutePath());
    }
}
