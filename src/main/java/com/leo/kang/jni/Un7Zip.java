/*
 * Unpacks every entry of a 7z archive into a folder using commons-compress. Files are written one
 * at a time through a shared buffer, and success is reported as a boolean.
 */
package com.leo.kang.jni;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Extracts a 7z archive into a directory (commons-compress in place of the native extractor).
 */
public class Un7Zip {

    /**
     * Returns true when every entry was written; a null password opens an unencrypted archive.
     */
    public static boolean extract(String archive, String outDir, String password) {
        SevenZFile.Builder builder = SevenZFile.builder().setFile(new File(archive));
        if (password != null) {
            builder.setPassword(password.toCharArray());
        }
        try (SevenZFile sevenZFile = builder.get()) {
            byte[] buffer = new byte[8192];
            SevenZArchiveEntry entry;
            while ((entry = sevenZFile.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                // Entries whose name resolves outside outDir, such as one starting with ../, are
                // skipped without failing the extraction.
                if (!target.getCanonicalPath().startsWith(new File(outDir).getCanonicalPath())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created here because an archive can list a file without
                // listing its folder first.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = sevenZFile.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Any read or write error ends the whole extraction, and files already written stay on
            // disk.
            return false;
        }
    }
}
