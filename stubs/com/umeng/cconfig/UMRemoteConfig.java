// Stand-in for the umeng remote-config SDK's UMRemoteConfig: values come from a key=value file
// (UTF-8) named by the system property "umeng.remote.config"; a key it lacks answers null, as the
// real one does before any fetch.
package com.umeng.cconfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class UMRemoteConfig {
    public static final String FILE_PROPERTY = "umeng.remote.config";
    private static final UMRemoteConfig instance = new UMRemoteConfig();

    public static UMRemoteConfig getInstance() {
        return instance;
    }

    /**
     * Reads the file on every call, so a run or a test can change the values while the app runs.
     */
    public String getConfigValue(String key) {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null) {
            return null;
        }
        Properties values = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            values.load(reader);
        } catch (IOException e) {
            return null;
        }
        return values.getProperty(key);
    }
}
