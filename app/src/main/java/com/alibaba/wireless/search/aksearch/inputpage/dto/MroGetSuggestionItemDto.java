/*
 * Extends GetSuggestionItemDto with one extra string field, oneSugPc, read and written through a
 * plain getter and setter.
 */
package com.alibaba.wireless.search.aksearch.inputpage.dto;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MroGetSuggestionItemDto extends GetSuggestionItemDto {
    private String oneSugPc;

    static {
        ReportUtil.addClassCallTime(1961989104);
    }

    public String getOneSugPc() {
        return oneSugPc;
    }

    public void setOneSugPc(String oneSugPc) {
        this.oneSugPc = oneSugPc;
    }
}
