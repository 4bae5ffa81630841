package unnamed;

import com.leo.kang.cetfour.data.GdtConfigInfo;

/**
 * The ad slot ids (GdtConfigInfo; its placeholder ids while no configuration is loaded).
 */
public class AdConfigManager extends GdtConfigInfo {
    /**
     * The single instance is created when the class loads, and every caller gets that same object.
     */
    private static final AdConfigManager instance = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return instance;
    }
}
