/*
 * Wraps a GetSuggestionDto as the MTOP output object; getData hands it back typed as Object, so
 * callers cast it to GetSuggestionDto.
 */
package com.alibaba.wireless.search.aksearch.inputpage.dto;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetSuggestionResponse extends BaseOutDo {
    private GetSuggestionDto data;

    static {
        ReportUtil.addClassCallTime(-396951473);
    }

    @Override
    public Object getData() {
        return data;
    }

    public void setData(GetSuggestionDto data) {
        this.data = data;
    }
}
