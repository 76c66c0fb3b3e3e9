/*
 * Answers a search request with a Response tagged "net" whose data is the keyword itself. No
 * lookup is made, and AllSearchCardFactory maps the tag to NetSearchCard.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;

public class NetPipeline implements ISearchDataPipeline {

    private static transient ISurgeon $surgeonFlag;

    public Response call(Request request) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Response) iSurgeon.surgeon$dispatch("1", new Object[]{this, request});
        }
        String keyWord = (String) request.getParams().get("key_word");
        // An empty or missing keyword yields null rather than a Response.
        if (TextUtils.isEmpty(keyWord)) {
            return null;
        }
        Response result = new Response();
        result.source = "net";
        result.data = keyWord;
        return result;
    }
}
