package core;

import com.alibaba.wireless.newsearch.result.exp.SearchConfigCenter;
import com.alibaba.wireless.newsearch.result.osscache.CateWordSyncService;

/**
 * The search module's core services, started once by the search initializer: the search config
 * centre (result disaster-recovery settings) and the sync of category words.
 */
public final class SearchCore {
    private final CateWordSyncService cateWordSyncService = new CateWordSyncService();

    public void init() {
        SearchConfigCenter.INSTANCE.init();
        cateWordSyncService.syncCateWordData();
    }
}
