/*
 * Holds a placeholder string, a changed flag and a keyword on one lazily created singleton, so
 * separate screens can share these values. Nothing here sets the flag when the placeholder
 * changes, so callers set and clear it themselves.
 */
package com.alibaba.wireless.search.aksearch.util;

/**
 * 类名 GlobalPlaceholderManager
 * 包名 com.alibaba.wireless.search.aksearch.util
 */
public class GlobalPlaceholderManager {

    private static GlobalPlaceholderManager instance;
    private String placeholderStr;
    private boolean isPlaceholderChanged;
    private String keyWord;

    private GlobalPlaceholderManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The getters and
     * setters are not synchronized.
     */
    public static synchronized GlobalPlaceholderManager getInstance() {
        if (instance == null) {
            instance = new GlobalPlaceholderManager();
        }
        return instance;
    }

    public void setPlaceholderStr(String placeholderStr) {
        this.placeholderStr = placeholderStr;
    }

    public String getPlaceholderStr() {
        return placeholderStr;
    }

    public boolean getPlaceholderChanged() {
        return isPlaceholderChanged;
    }

    public void setPlaceholderChanged(boolean placeholderChanged) {
        isPlaceholderChanged = placeholderChanged;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getKeyWord() {
        return keyWord;
    }
}
