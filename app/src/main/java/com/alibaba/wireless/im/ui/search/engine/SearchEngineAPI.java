/*
 * Entry point of the search module, with one instance per account identity, which hands searches
 * to a SearchServiceImpl built with the identity's registered ISearchConfig. Instances are created
 * on first request and kept in a static map for the life of the process.
 */
package com.alibaba.wireless.im.ui.search.engine;

import com.alibaba.wireless.im.ui.search.api.ISearchConfig;
import com.alibaba.wireless.im.ui.search.api.ISearchService;
import com.alibaba.wireless.im.ui.search.api.constant.SearchConstant;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SearchEngineAPI implements ISearchService {

    /**
     * Shared across threads; the concurrent map lets getInstance read without locking on the
     * common path.
     */
    private static Map<String, SearchEngineAPI> instanceMap = new ConcurrentHashMap<>(1);

    private SearchServiceImpl mSearchServiceImpl;

    public static SearchEngineAPI getInstance(String identity){
        SearchEngineAPI instance = instanceMap.get(identity);
        // Double-checked creation: the second lookup inside the class lock stops two threads that
        // both missed from creating two instances for one identity.
        if (instance == null) {
            synchronized (SearchEngineAPI.class) {
                instance = instanceMap.get(identity);
                if(instance == null){
                    instance = new SearchEngineAPI(identity);
                    instanceMap.put(identity, instance);
                }
            }
        }
        return instance;
    }

    private SearchEngineAPI(String identity){
        ISearchConfig searchConfig = GlobalContainer.getInstance().get(ISearchConfig.class, identity, "");
        // A missing config fails fast in debug builds; in release it is only logged, and the
        // service is built with a null config.
        if(searchConfig == null){
            if(Env.isDebug()){
                throw new RuntimeException(" brother ISearchConfig is not register ");
            }else{
                MessageLog.e(SearchConstant.TAG, " brother ISearchConfig is not register ");
            }
        }
        this.mSearchServiceImpl = new SearchServiceImpl(identity, searchConfig);
    }

    @Override
    public void search(Map<String, Object> param, String key, int currentPage,  DataCallback<Map<String, Object>> callback) {
        // Forwards the call unchanged; paging and callbacks are handled by SearchServiceImpl.
        mSearchServiceImpl.search(param, key, currentPage, callback);
    }

    @Override
    public void searchRangeConversation(Map<String, Object> param, String key, int currentPage, String convId, DataCallback<Map<String, Object>> callback) {

    }

    @Override
    public void cancelSearch(int taskId) {

    }


}
