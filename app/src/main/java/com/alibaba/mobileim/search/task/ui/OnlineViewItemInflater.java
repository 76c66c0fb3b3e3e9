/*
 * Base for search-result item handlers that carry a display title and an inflation context.
 * Subclasses decide what happens when a result is clicked, and callers can read only the title,
 * through getTitle.
 */
package com.alibaba.mobileim.search.task.ui;

import android.content.Context;

import com.alibaba.mobileim.search.SearchResultData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class OnlineViewItemInflater {
    
    /**
     * 类型名称
     */
    private String title;
    
    /**
     * 填充view上下文
     */
    private Context mContext;

    static {
        ReportUtil.addClassCallTime(33235910);
    }
    
    /**
     * 获取title
     */
    public String getTitle() {
        return title;
    }
    
    /**
     * 
     * @param mContext 视图填充上下文
     */
    public OnlineViewItemInflater(Context mContext ,String title) {
        this.mContext = mContext;
        this.title = title;
    }

    public abstract void onItemClick(SearchResultData data);
    
}
