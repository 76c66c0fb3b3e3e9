/*
 * Builds the search services for one identity from its ISearchConfig and decides which of them a
 * query goes to. initSearchMap fills a map owned by the caller, keyed by scope flag, and
 * searchRouter returns the scope keys to look up in that map.
 */
package com.alibaba.wireless.im.ui.search.engine;

import com.alibaba.wireless.im.ui.search.api.ISearchConfig;
import com.alibaba.wireless.im.ui.search.api.constant.SearchConstant;
import com.alibaba.wireless.im.ui.search.service.ISearchDataService;
import com.alibaba.wireless.im.ui.search.service.MessageSearchServiceImpl;
import com.alibaba.wireless.im.ui.search.service.RelationSearchServiceImpl;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchEngineInit {
    private ISearchConfig mSearchConfig;
    private String mIdentity;

    public SearchEngineInit(String identity, ISearchConfig searchConfig){
        this.mSearchConfig = searchConfig;
        this.mIdentity = identity;
    }

    /**
     * Validation fails fast in debug builds and otherwise leaves the map untouched. The relation
     * service always gets the BC identifier type, while the message service gets only the
     * identifier types that checkDataSourceStatus reports enabled, plus the full source map.
     */
    public void initSearchMap(Map<Integer, ISearchDataService> searchServiceMap){
        if(mSearchConfig == null || mSearchConfig.getDataSourceMap() == null ||mSearchConfig.getDataSourceMap().isEmpty()){
            MessageLog.e(SearchConstant.TAG,"brother mSearchConfig is null ");
            if(Env.isDebug()){
                throw new RuntimeException("brother mSearchConfig is null");
            }
            return;
        }

        RelationSearchServiceImpl relationSearchService = new RelationSearchServiceImpl(mIdentity, mSearchConfig.getDataSourceMap().get(ISearchConfig.SOURCE_BC));
        List<String> targetList = new ArrayList<>();
        for(String key : mSearchConfig.getDataSourceMap().keySet()) {
            if (mSearchConfig.checkDataSourceStatus(mSearchConfig.getDataSourceMap().get(key))) {
                targetList.add(mSearchConfig.getDataSourceMap().get(key));
            }
        }
        MessageSearchServiceImpl messageSearchService = new MessageSearchServiceImpl(mIdentity, targetList, mSearchConfig.getDataSourceMap());

        searchServiceMap.put(SearchConstant.SearchScopeType.CONTACT, relationSearchService);
        searchServiceMap.put(SearchConstant.SearchScopeType.MESSAGE, messageSearchService);
    }


    /**
     * Only a condition with every bit set, that is ALL (-1), routes to contacts and messages. For
     * example, MESSAGE & ALL = 0x01 & -1 = 0x01, which is not -1, so any single flag gets an empty
     * set.
     */
    public Set<Integer> searchRouter(int condition){
        Set<Integer> routerList = new HashSet<>();
        //分类默认搜索会话列表
        if(((SearchConstant.SearchScopeType.ALL & condition) == SearchConstant.SearchScopeType.ALL)){
            routerList.add(SearchConstant.SearchScopeType.CONTACT);
            routerList.add(SearchConstant.SearchScopeType.MESSAGE);
        }

        return routerList;
    }
}
