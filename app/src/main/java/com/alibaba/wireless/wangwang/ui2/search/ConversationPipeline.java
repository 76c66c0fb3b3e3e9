/*
 * Pipeline step that reads the keyword, result type and target conversation id from the request
 * params. It asks SearchUtil for matching conversation data and wraps the result in a Response
 * tagged with source "conversation".
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.text.TextUtils;

import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.util.SearchUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ConversationPipeline implements ISearchDataPipeline {
    static {
        ReportUtil.addClassCallTime(-398702398);
        ReportUtil.addClassCallTime(192672352);
    }

    @Override
    public Response call(Request request) {
        String keyWord = (String) request.getParams().get("key_word");
        String type = (String) request.getParams().get("search_result_type");
        String targetId = (String) request.getParams().get("key_conversation_id");
        // An empty or missing keyword gives a null Response rather than an empty one; the list
        // activity's subscriber returns early on that.
        if(TextUtils.isEmpty(keyWord))
            return null;

        Response res = new Response();
        List<AllSearchBaseResultData> data = SearchUtil.getConversationData(keyWord, type, targetId);
        res.source = "conversation";
        res.data = data;
        return res;
    }
}
