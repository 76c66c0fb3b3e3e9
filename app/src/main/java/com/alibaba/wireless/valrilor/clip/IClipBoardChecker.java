package com.alibaba.wireless.valrilor.clip;

/**
 * Decides whether a clipboard string may be opened by the app.
 */
public interface IClipBoardChecker {

    /**
     * return null if the url should not be used
     */
    String checkUrl(String url);
}
