package com.alibaba.wireless.im.ui.search.engine;

import com.alibaba.wireless.im.ui.search.engine.module.SearchModelWap;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.Map;

/**
 * 范围检索数据服务
 * @param <T>
 */
public interface ISearchRangeDataService<T> {

    /**
     * 返回的为列表里面包含组复合字段
     * @param currentPage
     * @param pageSize 按照组展示分页
     * @param convId 范围检索
     * @param key
     * @param scopeExt 实体针对不同的范围会有不同的扩展
     * @param callback
     */
     void search(int currentPage, int pageSize, String convId, String key, Map<String, String> scopeExt, DataCallback<SearchModelWap<T>> callback);

}
