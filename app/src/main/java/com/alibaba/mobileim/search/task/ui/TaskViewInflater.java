/*
 * Base for search-list row builders. Subclasses build the row view for a position and item,
 * following the adapter convention of possibly reusing convertView, and react when a search result
 * is clicked.
 */
package com.alibaba.mobileim.search.task.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobileim.search.SearchResultData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class TaskViewInflater {
    
    /**
     * 填充view上下文
     */
    Context mContext;

    static {
        ReportUtil.addClassCallTime(-1962175547);
    }
    
    /**
     * 
     * @param mContext 视图填充上下文
     */
    public TaskViewInflater(Context mContext) {
        // The field is package-visible, so subclasses in this package can read the context
        // directly.
        this.mContext = mContext;
    }

    public abstract View inflateView(View convertView ,ViewGroup parent ,int position ,Object item);
    
    public abstract void onItemClick(SearchResultData sData);
    
}
