/*
 * Runs a keyword search over several result types in parallel and passes each type's results to
 * one caller callback. search() checks the keyword and asks SearchEngineInit which type ids the
 * action covers. doSearch() then registers a task with SearchTaskManager and schedules one
 * doItemSearch per type through SearchScheduler. Each doItemSearch takes the ISearchDataService
 * registered for its type in mGlobalSearchServiceMap, which the constructor fills, and gives it
 * paging values and a context map shared by all types of the call. One wrapping callback, shared
 * by those types, filters results by the task's cancel state and counts finished types.
 */
package com.alibaba.wireless.im.ui.search.engine;

import android.text.TextUtils;

import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.alibaba.wireless.im.ui.search.api.ISearchConfig;
import com.alibaba.wireless.im.ui.search.engine.util.SearchKeyHighLightUtil;
import com.alibaba.wireless.im.ui.search.engine.module.SearchModelWap;
import com.alibaba.wireless.im.ui.search.service.ISearchDataService;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SearchServiceImpl {

  private String mIdentity;
  private ISearchConfig mSearchConfig;
  private SearchEngineInit mSearchEngineInit;
  private Map<Integer, ISearchDataService> mGlobalSearchServiceMap;
  private boolean isInitRangeSearch;

  {
    mGlobalSearchServiceMap = new ConcurrentHashMap<>();
    isInitRangeSearch = false;
  }

  public SearchServiceImpl(String identity, ISearchConfig config) {
    mIdentity = identity;
    mSearchConfig = config;
    mSearchEngineInit = new SearchEngineInit(identity, config);
    mSearchEngineInit.initSearchMap(mGlobalSearchServiceMap);
  }

  private void doItemSearch(final Map<String, Object> scopeParams, final Integer searchType,
                            final boolean isGlobal,
                            final String searchKeyWord,
                            final String convCode,
                            final Map<String, String> contextMap,
                            DataCallback<SearchModelWap<Object>> dataCallback) {

    // Per-type options sit in scopeParams under the type id as a string, so type 3 reads key "3".
    // A missing entry becomes an empty map, so the paging lookups below use their defaults.
    Map map = ValueUtil.getMap(scopeParams, "" + searchType);
    if (map == null) {
      map = new HashMap<>();
    }

    // Paging comes from the per-type map with 1 and 15 passed as defaults, so a type with no
    // options asks for page 1 with 15 items.
    int currentPage = ValueUtil.getInteger(map, "currentPage", 1);
    int pageSize = ValueUtil.getInteger(map, "pageSize", 15);

    if (map.size() > 0) {
      // contextMap is the one map shared by every type task of this search, so options copied
      // here, and the flag below, are visible to the other types' tasks that read it afterwards.
      contextMap.putAll(map);
    }

    String isPingYinSearch = "0";
    if (SearchKeyHighLightUtil.isPingYinSearch(searchKeyWord)) {
      isPingYinSearch = "1";
    }

    contextMap.put("isPingYinSearch", isPingYinSearch);

    ISearchDataService iDataProvideService = mGlobalSearchServiceMap.get(searchType);

    // The wrapper from doSearch reads searchTaskId from the context map of each SearchModelWap it
    // receives, so a service's results carry that id only if the service passes it on.
    iDataProvideService.search(currentPage, pageSize, searchKeyWord, contextMap, dataCallback);


  }

  private void doSearch(final Map<String, Object> scopeParams, final String searchKeyWord,
                        final String convCode, final DataCallback<Map<String, Object>> dataCallback, final Set<Integer> types,final boolean isGlobal) {
    // runs one async search per type; completes once every type has reported completion or error

    LogHelper.appendAndLogError(new StringBuilder(" doSearch "), mIdentity, "searchAPI");

    if (types == null || types.size() == 0) {
      if (dataCallback != null) {
        dataCallback.onError("-1", "searchType is error", null);
      }
      return;
    }

    final int searchTaskId = getTaskId(types, isGlobal, searchKeyWord, convCode);

    final int typeCount = types.size();
    // Counts finished types; the wrapper's onError and onComplete each add one, so with three
    // types the third report (3 >= 3) reaches the caller's onComplete.
    final AtomicInteger mAtomicInteger = new AtomicInteger(0);

    DataCallback dataCallbackWap = new DataCallback<SearchModelWap<Object>>() {
      @Override
      public void onError(String errorCode, String errorMsg, Object errorObj) {
        MessageLog.e("searchAPI", "com.taobao.message.search is error " + errorMsg + "--> " + errorObj);
        doOnComplete();
      }

      @Override
      public void onData(SearchModelWap<Object> dataWap) {
        // Each non-empty delivery is forwarded at once as a one-entry map keyed by the result's
        // typeName, so the caller gets one onData per batch rather than one merged map.
        if (dataWap != null && dataWap.dataList != null && dataCallback != null) {

          // results of cancelled tasks are dropped
          if (SearchTaskManager.getInstance(mIdentity).isCancel(ValueUtil.getInteger(dataWap.getContextMap(), "searchTaskId"))) {
            return;
          }

          HashMap<String, Object> hashMap = new HashMap<>();
          hashMap.put(dataWap.typeName, dataWap);
          dataCallback.onData(hashMap);

        }
      }

      private void doOnComplete() {
        int completeCount = mAtomicInteger.addAndGet(1);
        if (dataCallback != null && completeCount >= typeCount) {
          dataCallback.onComplete();
        }
      }

      @Override
      public void onComplete() {
        doOnComplete();
      }
    };

    final Map<String, String> contextMap = Collections.synchronizedMap(new HashMap<String, String>());
    contextMap.put("searchTaskId", "" + searchTaskId);

    for (final Integer searchType : types) {
      SearchScheduler.doAsyncRun(new BaseRunnable() {
        @Override
        public void execute() {
          doItemSearch(scopeParams, searchType, isGlobal, searchKeyWord, convCode, contextMap, dataCallbackWap);
        }
      });
    }
  }

  private int getTaskId(Set<Integer> types, boolean isGlobal, String searchKeyWord, String convCode) {

    // For example, a global search over types {1, 2} gives "global-[1, 2]", while a conversation
    // search appends the conv code after the type list.
    String searchCondition = isGlobal ?
            "global-" + types.toString() : "conversation-" + types.toString() + convCode;

    return SearchTaskManager.getInstance(mIdentity).addTaskInfo(searchKeyWord, searchCondition);
  }


  public void search(final Map<String, Object> scopeParams, final String searchKeyWord,
                     int searchActionType, DataCallback<Map<String, Object>> callback) {

    // An empty or null keyword throws in debug builds; otherwise it is logged and the callback
    // gets only onComplete, with no onError and no data.
    if (TextUtils.isEmpty(searchKeyWord)) {

      String errorMessage = " hi brother com.taobao.message.search param is error :searchKeyword is " + searchKeyWord + " searchScopeType " + searchActionType;

      if (Env.isDebug()) {
        throw new RuntimeException(errorMessage);
      }
      MessageLog.e("searchAPI", errorMessage);
      if (callback != null) {
        callback.onComplete();
      }
      return;
    }

    Set<Integer> origin = mSearchEngineInit.searchRouter(searchActionType);

    doSearch(scopeParams, searchKeyWord, "", callback, origin,true);
  }

}
