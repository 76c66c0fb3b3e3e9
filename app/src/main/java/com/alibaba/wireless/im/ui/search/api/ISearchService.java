package com.alibaba.wireless.im.ui.search.api;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.Map;

/**
 * Entry point for search; implementations deliver results asynchronously through DataCallback.
 */
public interface ISearchService {

    /**
     * 检索接口
     * @param param 参数
     * @param callback 回调接口
     */
    void search(Map<String, Object> param, String key, int currentPage, DataCallback<Map<String, Object>> callback);

    /**
     * 单个会话内搜索
     * @param param
     * @param callback
     */
    void searchRangeConversation(Map<String, Object> param, String key, int currentPage, String convId, DataCallback<Map<String, Object>> callback);


    /**
     * 中断检索接口
     * @param taskId 任务id
     */
    void cancelSearch(int taskId);

}
