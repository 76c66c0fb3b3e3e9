/*
 * Builds the four network requests of the cloud compose flow and returns each as an RxJava Single
 * of the response's data field. All four send POST to API version "1.0" under the API name taken
 * from their params, and all skip the ECode. submitAsyncCall and checkResult go without a session,
 * while submitTask and queryTask send one. Each Single unwraps the response wrapper, so callers
 * receive the model directly and never the envelope.
 */
package com.taobao.taopai.business.cloudcompositor.request;

import com.taobao.taopai.business.cloudcompositor.request.asynccall.AsyncCallRequestParams;
import com.taobao.taopai.business.cloudcompositor.request.asynccall.AsyncCallResponseModel;
import com.taobao.taopai.business.cloudcompositor.request.getdata.GetDataRequestParams;
import com.taobao.taopai.business.cloudcompositor.request.getdata.GetDataResponseModel;
import com.taobao.taopai.business.cloudcompositor.request.query.QueryRequestParams;
import com.taobao.taopai.business.cloudcompositor.request.query.QueryResponseModel;
import com.taobao.taopai.business.cloudcompositor.request.submit.SubmitRequestParams;
import com.taobao.taopai.business.cloudcompositor.request.submit.SubmitResponseModel;
import com.taobao.taopai2.material.request.RequestBuilder;

import io.reactivex.Single;

import mtopsdk.mtop.domain.MethodEnum;

class CloudComposeRequestImpl {

    /**
     * MvapComposeRequest stores the requestId from this model on the item and then polls
     * checkResult with it.
     */
    public static Single<AsyncCallResponseModel> submitAsyncCall(AsyncCallRequestParams params) {
        return new RequestBuilder<>(params, AsyncCallResponseModel.AsyncCallResponse.class)
                .setTarget(params.getAPI(), "1.0")
                .useMethod(MethodEnum.POST)
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * Unlike the other three methods, this one builds its own params from the business line and
     * the request id that the async call returned.
     */
    public static Single<GetDataResponseModel> checkResult(String bizLine, String requestId) {
        GetDataRequestParams params = new GetDataRequestParams(bizLine, requestId);
        return new RequestBuilder<>(params, GetDataResponseModel.GetDataResponse.class)
                .setTarget(params.getAPI(), "1.0")
                .useMethod(MethodEnum.POST)
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data);
    }

    public static Single<SubmitResponseModel> submitTask(SubmitRequestParams params) {
        return new RequestBuilder<>(params, SubmitResponseModel.SubmitResponse.class)
                .setTarget(params.getAPI(), "1.0")
                .useMethod(MethodEnum.POST)
                .withoutECode()
                .withSession()
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * Same shape as submitTask but with query params; the session is sent here as well.
     */
    public static Single<QueryResponseModel> queryTask(QueryRequestParams params) {
        return new RequestBuilder<>(params, QueryResponseModel.QueryResponse.class)
                .setTarget(params.getAPI(), "1.0")
                .useMethod(MethodEnum.POST)
                .withoutECode()
                .withSession()
                .toSingle()
                .map(response -> response.data);
    }

}
