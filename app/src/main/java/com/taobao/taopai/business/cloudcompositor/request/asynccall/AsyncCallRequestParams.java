/*
 * Carries the inputs for an asynchronous algorithm call: a source tag, a numeric business id and a
 * parameter string, all set once in the constructor and kept in public fields. getAPI ties the
 * request to the algorithm-call name in IMtopApi, and toString prints all three fields for
 * logging.
 */
package com.taobao.taopai.business.cloudcompositor.request.asynccall;

import com.taobao.taopai.business.cloudcompositor.request.base.IMtopApi;
import com.taobao.taopai.business.cloudcompositor.request.base.IMtopRequest;
import com.taobao.taopai2.material.base.MaterialBaseRequestParams;

public class AsyncCallRequestParams extends MaterialBaseRequestParams implements IMtopRequest {
    public String src;
    public int bizId;
    public String params;

    public AsyncCallRequestParams(String src,int bizId,String params){
        this.src = src;
        this.bizId = bizId;
        this.params = params;
    }

    @Override
    public String toString() {
        return "AsyncCallRequestParams{" +
                "src='" + src + '\'' +
                ", bizId=" + bizId +
                ", params='" + params + '\'' +
                '}';
    }
    
    @Override
    public String getAPI() {
        return IMtopApi.CALL_ALGORITHM_API;
    }
}
