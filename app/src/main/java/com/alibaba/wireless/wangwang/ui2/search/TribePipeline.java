/*
 * Search pipeline step that turns the key_word request parameter into tribe results from
 * SearchUtil, returned in a Response tagged with source "tribe".
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.text.TextUtils;

import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.util.SearchUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class TribePipeline implements ISearchDataPipeline{

    static {
        ReportUtil.addClassCallTime(-2043518445);
        ReportUtil.addClassCallTime(192672352);
    }

    @Override
    public Response call(Request request) {
        //全站搜索种的群搜索
        Response response = null;
        String key = (String)request.getParams().get("key_word");
        // An empty or missing key yields a null response rather than an empty one.
        if (TextUtils.isEmpty(key)){
            return null;
        }
        response = new Response();
        List<AllSearchBaseResultData> ret = SearchUtil.getTribeData(key);
        response.data = ret;
        response.source = "tribe";
        return response;
    }
}
