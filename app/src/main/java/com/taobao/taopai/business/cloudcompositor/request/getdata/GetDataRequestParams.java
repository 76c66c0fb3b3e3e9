/*
 * Holds the inputs for fetching the result of an asynchronous algorithm call: a source tag and a
 * request id. getAPI points the request at the result-fetch API name, and the class is
 * Serializable along with its fields.
 */
package com.taobao.taopai.business.cloudcompositor.request.getdata;

import com.taobao.taopai.business.cloudcompositor.request.base.IMtopApi;
import com.taobao.taopai.business.cloudcompositor.request.base.IMtopRequest;
import com.taobao.taopai2.material.base.MaterialBaseRequestParams;

import java.io.Serializable;

public class GetDataRequestParams extends MaterialBaseRequestParams implements IMtopRequest, Serializable {

    public String src;

    public String requestId;

    public GetDataRequestParams(String src,String requestId){
        this.src = src;
        this.requestId = requestId;
    }

    @Override
    public String getAPI() {
        return IMtopApi.CHECK_RESULT_API;
    }
}
