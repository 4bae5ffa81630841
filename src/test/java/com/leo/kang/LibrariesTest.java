/*
 * Robolectric tests for two bundled helpers. Un7Zip unpacks the asset archive into a temporary
 * folder, and the test checks the header of the extracted file. AbsTask must run doInBackground
 * off the main thread and onPostExecute on the main looper's thread.
 */
package com.leo.kang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.leo.kang.jni.Un7Zip;
import com.leo.kang.task.AbsTask;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test public void un7zipExtractsTheP7zipArchiveShipped() throws Exception {
        // The extract call must return true for the archive path and the target folder.
        assertTrue(Un7Zip.extract("src/main/assets/cet_four_word_8.7z", tmp.getRoot().getPath(), null));
        byte[] head = new byte[15];
        try (FileInputStream in = new FileInputStream(new File(tmp.getRoot(), "cet_four_word_8.db"))) {
            assertEquals(15, in.read(head));
        }
        // Every SQLite database file starts with this 15-character text, so a 15-byte read checks
        // that the extracted file is a database.
        assertEquals("SQLite format 3", new String(head, "US-ASCII"));
    }

    @Test public void absTaskWorksOffTheMainThreadAndDeliversOnIt() throws Exception {
        final Thread[] threads = new Thread[2];
        final String[] result = new String[1];
        // The one-element arrays let the anonymous task store values the test thread can read
        // afterwards.
        new AbsTask<String, Integer, String>() {
            @Override public String doInBackground(String... params) {
                threads[0] = Thread.currentThread();
                return params[0] + "!";
            }

            @Override public void onPostExecute(String s) {
                threads[1] = Thread.currentThread();
                result[0] = s;
            }
        }.execute("done");
        // Robolectric runs main-looper work only when idled, so the loop idles every 10 ms, at
        // most 500 times (about 5 seconds), until onPostExecute sets the result.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("done!", result[0]);
        assertNotSame(Looper.getMainLooper().getThread(), threads[0]);
        assertSame(Looper.getMainLooper().getThread(), threads[1]);
    }
}
