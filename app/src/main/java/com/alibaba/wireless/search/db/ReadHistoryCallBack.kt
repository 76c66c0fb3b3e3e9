/*
 * Callback through which ImageHistoryDao hands back a built history list.
 */
package com.alibaba.wireless.search.db

interface ReadHistoryCallBack {
    /**
     * 回调读取的历史记录
     */
    fun onReadHistory(historyList: List<JSHistoryBean>)
}
