/*
 * Keeps one shared list of UrlMap entries and answers lookups against it. setUrlMaps replaces the
 * whole list. getUrlMap scans it in order and returns the first entry whose source passes
 * NTool.compareUrlWithOutSchema against the given url, or null. isNativeUrl reports whether such
 * an entry exists.
 */
package com.alibaba.wireless.nav.support;

import com.alibaba.wireless.nav.pojo.UrlMap;
import com.alibaba.wireless.nav.util.NTool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NativeUrlManager {
    private static NativeUrlManager sInstance;

    /**
     * Iteration over this copy-on-write list walks a snapshot, so a lookup is not disturbed by a
     * concurrent setUrlMaps.
     */
    private final List<UrlMap> mNativeMapList = new CopyOnWriteArrayList<UrlMap>();

    private NativeUrlManager() {
    }

    public static NativeUrlManager getInstance() {
        if (null == sInstance) {
            sInstance = new NativeUrlManager();
        }
        return sInstance;
    }

    protected void setUrlMaps(List<UrlMap> list) {
        mNativeMapList.clear();
        mNativeMapList.addAll(list);
    }

    public UrlMap getUrlMap(String url) {
        for (UrlMap nativeMap : mNativeMapList) {
            if (NTool.compareUrlWithOutSchema(url, nativeMap.getSource())) {
                return nativeMap;
            }
        }
        return null;
    }

    public List<UrlMap> getUrlMaps() {
        // Returns a new ArrayList so callers cannot change the shared list.
        return new ArrayList<UrlMap>(mNativeMapList);
    }

    public boolean isNativeUrl(String url) {
        return getUrlMap(url) != null;

    }
}
