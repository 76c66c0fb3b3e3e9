/*
 * Answers a search request with local contact matches. It reads the "key_word" parameter, looks
 * contacts up through IMSearchUtil.getContactData, and returns them in a Response tagged
 * "contact", which AllSearchCardFactory maps to ContactSearchCard.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.im.util.IMSearchUtil;
import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;

import java.util.List;

public class IMContactPipeline implements ISearchDataPipeline {

    private static transient ISurgeon $surgeonFlag;

    public Response call(Request request) {
        ISurgeon iSurgeon = $surgeonFlag;
        // When a hook for id "1" is supported, surgeon$dispatch produces the Response instead.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (Response) iSurgeon.surgeon$dispatch("1", new Object[]{this, request});
        }
        String keyWord = (String) request.getParams().get("key_word");
        // An empty or missing keyword yields null instead of an empty Response, so callers must
        // handle null.
        if (TextUtils.isEmpty(keyWord)) {
            return null;
        }
        Response result = new Response();
        List<AllSearchBaseResultData> contacterList = IMSearchUtil.getContactData(keyWord);
        result.source = "contact";
        result.data = contacterList;
        return result;
    }
}
