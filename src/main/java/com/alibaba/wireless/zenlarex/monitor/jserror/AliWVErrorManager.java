/*
 * Extends the WindVane error manager so that it also keeps the most recent JavaScript errors in
 * memory, which callers read as a list copy and can clear.
 */
package com.alibaba.wireless.zenlarex.monitor.jserror;

import android.taobao.windvane.extra.performance.WVErrorManager;

import androidx.collection.LruCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AliWVErrorManager extends WVErrorManager implements WVJSErrorTracker {

    private final LruCache<String, WVJSErrorInfo> mJSErrorInfoCache = new LruCache<String, WVJSErrorInfo>(10);

    @Override
    public void reportJSError(String url, String message, String stack, String lineNumber, boolean isHybrid) {
        super.reportJSError(url, message, stack, lineNumber, isHybrid);
        WVJSErrorInfo errorInfo = new WVJSErrorInfo(url, message, lineNumber, stack);
        // The key joins url and lineNumber with a bar, so a repeated error at the same place
        // replaces the older entry. Past 10 keys, the least recently used entry is evicted.
        String key=url+"|"+lineNumber;
        mJSErrorInfoCache.put(key, errorInfo);
    }

    @Override
    public List<WVJSErrorInfo> getJSErrorRecords() {
        Collection<WVJSErrorInfo> errorInfos = mJSErrorInfoCache.snapshot().values();
        return new ArrayList<WVJSErrorInfo>(errorInfos);
    }

    @Override
    public void clearErrorRecords() {
        mJSErrorInfoCache.evictAll();
    }

}
