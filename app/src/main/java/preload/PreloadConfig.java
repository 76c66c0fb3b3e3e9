package preload;

import com.alibaba.wireless.model.impl.PreloadSettings;

import java.util.List;

/**
 * The Roc page preload switches as the page interceptors ask for them, answered from the app's
 * preload settings: pages whose data is preloaded, pages (or all pages) served by the fsdata
 * plugin, and which fsdata component to use.
 */
public final class PreloadConfig {
    private static final PreloadConfig INSTANCE = new PreloadConfig();

    private PreloadConfig() {
    }

    public static PreloadConfig getInstance() {
        return INSTANCE;
    }

    /** Whether the page's data is preloaded (the page id is in the preload list). */
    public boolean isPagePreloadEnabled(String pageId) {
        return PreloadSettings.getInstance().containsPage(pageId);
    }

    /** The pages whose data the fsdata plugin serves. */
    public List<String> getPreloadPageIds() {
        return PreloadSettings.getInstance().getRocFsDataWhiteList();
    }

    /** Whether every page's data goes through the fsdata plugin. */
    public boolean isPreloadAll() {
        return PreloadSettings.getInstance().isForceRocFsData();
    }

    /** The main page's preload URL; null when the settings name none. */
    public String getPreloadUrl() {
        return PreloadSettings.getInstance().getMainHcUrl();
    }

    public boolean isFsDataUseNewCom() {
        return PreloadSettings.getInstance().isFsDataUseNewCom();
    }
}
