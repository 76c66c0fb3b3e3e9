/*
 * MTOP output wrapper for MroGetSuggestionDto; getData returns it as Object, so callers cast it
 * back to MroGetSuggestionDto before use.
 */
package com.alibaba.wireless.search.aksearch.inputpage.dto;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class MroGetSuggestionResponse extends BaseOutDo {
    private MroGetSuggestionDto data;

    static {
        ReportUtil.addClassCallTime(-825255267);
    }

    @Override
    public Object getData() {
        return data;
    }

    public void setData(MroGetSuggestionDto data) {
        this.data = data;
    }
}
