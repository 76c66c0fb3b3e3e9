/*
 * Maps a response whose algoData is a JSON string into a new Response whose algoData is an object
 * parsed by fastjson with the type held in tr, for use as an RxJava mapping function.
 */
package com.taobao.taopai.business.request;

import com.taobao.taopai2.material.request.Response;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.taopai.business.request.faceswap.AlgorithmInvocationStatus;

import io.reactivex.functions.Function;

// copies an invocation status response, parsing the JSON algoData string with the given type
class AlgorithmInvocationStatusMapper
        implements Function<Response<AlgorithmInvocationStatus<String>>, Response> {

    /**
     * Raw TypeReference that sets the type algoData is parsed into; it is read on each apply call.
     */
    TypeReference tr;

    @Override
    public Response apply(Response<AlgorithmInvocationStatus<String>> resp)
            throws Exception {
        // A fresh response is built, so the input response is left unchanged.
        Response resp1 = new Response<>();
        resp1.from(resp);
        // Each nested level that is null in the input stays null in the copy.
        if (resp.data != null) {
            resp1.data = new AlgorithmInvocationStatus<>();
            ((AlgorithmInvocationStatus) resp1.data).errCode = resp.data.errCode;
            if (resp.data.data != null) {
                ((AlgorithmInvocationStatus) resp1.data).data = new AlgorithmInvocationStatus.Data<>();
                ((AlgorithmInvocationStatus) resp1.data).data.algoErrCode = resp.data.data.algoErrCode;
                ((AlgorithmInvocationStatus) resp1.data).data.algoErrMsg = resp.data.data.algoErrMsg;
                // A null algoData skips parsing and stays null.
                if (resp.data.data.algoData != null) {
                    ((AlgorithmInvocationStatus) resp1.data).data.algoData = JSON
                            .parseObject(resp.data.data.algoData,
                            tr);
                }
            }
        }
        return resp1;
    }
}
