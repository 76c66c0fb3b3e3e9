/*
 * Sends share click events to DataTrack through one lazily created instance, adding the page URL
 * and current share id first.
 */
package com.alibaba.wireless.share;

import com.alibaba.wireless.ut.DataTrack;

import java.util.Map;

public class ShareDataTrack {
    private static ShareDataTrack mInstance;

    public static ShareDataTrack getInstance() {
        if (mInstance == null) {
            synchronized (ShareDataTrack.class) {
                if (mInstance == null) {
                    mInstance = new ShareDataTrack();
                }
            }
        }
        return mInstance;
    }

    public void viewClick(String pageName, String ctrlName, Map<String, String> argsMap) {
        // Mutates the caller's map, which must be non-null and writable: a caller-supplied "url"
        // is kept, while "refShareId" is always overwritten.
        if (!argsMap.containsKey("url")) {
            argsMap.put("url", ShareUtils.getCurrentPageUrl());
        }
        argsMap.put("refShareId", ShareConfig.getShareId());
        DataTrack.getInstance().viewClick(pageName, ctrlName, argsMap);
    }

    public void viewClick(String ctrlName, Map<String, String> argsMap) {
        viewClick("", ctrlName, argsMap);
    }
}
