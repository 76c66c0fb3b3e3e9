/*
 * Contact step of the all-search DataEngine chain: it reads the key_word parameter, looks up
 * matching contacts with SearchUtil and tags the Response with source contact, which
 * AllSearchActivity matches to draw the contact card.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.text.TextUtils;

import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.util.SearchUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ContactPipeline implements ISearchDataPipeline{

    static {
        ReportUtil.addClassCallTime(1675782213);
        ReportUtil.addClassCallTime(192672352);
    }

    @Override
    public Response call(Request request) {
        String key = (String) request.getParams().get("key_word");
        if(TextUtils.isEmpty(key)){
            // With no keyword it returns no response; AllSearchActivity only runs the chain with a
            // non-empty key.
            return null;
        }
        Response response = new Response();
        List<AllSearchBaseResultData> data = SearchUtil.getContactData(key);
        response.source = "contact";
        response.data = data;
        return response;
    }
}
