/*
 * Names the two history tabs: search history and image history.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view.imagehistory;

public enum HistoryTab{
    SEARCH, IMAGE;
}
