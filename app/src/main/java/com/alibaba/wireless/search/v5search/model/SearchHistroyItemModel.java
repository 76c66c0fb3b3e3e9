/*
 * Holds one search-history entry, made up of the searched keyword and its result count, with the
 * count kept as the String it was given and neither parsed nor checked.
 */
package com.alibaba.wireless.search.v5search.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchHistroyItemModel {
    private String keyName;//关键词

    private String keyNums;//搜索结果数量

    static {
        ReportUtil.addClassCallTime(1835616859);
    }

    public String getKeyNums() {
        return keyNums;
    }

    public void setKeyNums(String keyNums) {
        this.keyNums = keyNums;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }
}
