/*
 * Handles the three outcomes of a load-more request. Each one posts a RepositoryResult to the
 * repository's listLiveData, and failures also go to ErrorReporter with the params map from
 * construction. onSuccess posts a SuccessResult only when data is present, the response code is
 * 200, the body is a ListDataResponse and repository.hasItems accepts it; otherwise it posts an
 * ErrorResult2 tagged "data_error" or "api_error". onError and onSystemError post "net_error" and
 * "net_sys_error". The params map is the caller's own object, changed in place, and each failure
 * overwrites its "msg" and "errorCode".
 */
package com.alibaba.wireless.newsearch.result.repository;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newsearch.result.repository.dto.ListDataResponse;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.LinkedHashMap;
import java.util.Map;

import monitor.ErrorReporter;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.jetbrains.annotations.Nullable;

/**
 * Handles the load-more request and posts exactly one result to repository.listLiveData per
 * callback.
 */
public final class LoadMoreListener implements IRemoteBaseListener {

    private static transient ISurgeon $surgeonFlag;

    public final SRPFragmentRepository repository;
    public final Map<String, String> params;

    public LoadMoreListener(SRPFragmentRepository repository, LinkedHashMap<String, String> params) {
        this.repository = repository;
        this.params = params;
    }

    @Override
    public void onSuccess(int code, @Nullable MtopResponse response, @Nullable BaseOutDo baseOutDo, @Nullable Object o) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, code, response, baseOutDo, o});
            return;
        }

        System.currentTimeMillis();

        SRPFragmentRepository repository = this.repository;
        Object data = baseOutDo != null ? baseOutDo.getData() : null;
        MutableLiveData mutableLiveData = repository.listLiveData;
        Map<String, String> map = this.params;
        // Checks run left to right, so a null response or a code other than 200 falls to the
        // api_error branch even when data was parsed.
        if (data != null && (response == null ? false : response.getResponseCode() == 200) && (baseOutDo instanceof ListDataResponse)) {
            ListDataResponse listDataResponse = (ListDataResponse) baseOutDo;
            // When hasItems rejects the response, it counts as a data error with code 201025
            // instead of a success.
            if (repository.hasItems(listDataResponse)) {
                mutableLiveData.postValue(new RepositoryResult.SuccessResult<>(baseOutDo));
            } else {
                map.put("msg", "loadMoreResponseKeyDataError");
                String traceId = null;
                ListDataResponse.ListInnerMap listInnerMap = listDataResponse.getData();
                if (listInnerMap != null) {
                    ListDataResponse.ListInnerMapData innerMap = listInnerMap.getInnerMap();
                    if (innerMap != null) {
                        traceId = innerMap.getTraceId();
                    }
                }
                // Put even when null, since the data, its innerMap or the traceId may each be
                // missing; LinkedHashMap accepts null values.
                map.put("traceId", traceId);
                map.put("errorCode", "201025");
                ErrorReporter.INSTANCE.report(map, response);
                // Here the report comes before the post, while the api_error branch posts first;
                // postValue delivers on the main thread later in either case.
                mutableLiveData.postValue(new RepositoryResult.ErrorResult2("data_error", "", false));
            }
        } else {
            mutableLiveData.postValue(new RepositoryResult.ErrorResult2("api_error", "", false));
            map.put("msg", "loadMoreRequestSerializationError");
            map.put("errorCode", "201024");
            ErrorReporter.INSTANCE.report(map, response);
        }
    }

    @Override
    public void onError(int code, @Nullable MtopResponse response, @Nullable Object o) {
        if(InstrumentAPI.support($surgeonFlag,"2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,code,response,o});
            return;
        }

        // postValue can coalesce: if several results are posted before the main thread runs,
        // observers see only the last one.
        this.repository.listLiveData.postValue(new RepositoryResult.ErrorResult2("net_error","",false));
        this.params.put("msg","loadMoreRequestMtopOnError");
        this.params.put("errorCode","201022");
        ErrorReporter.INSTANCE.report(this.params,response);
    }

    @Override
    public void onSystemError(int code, @Nullable MtopResponse response, @Nullable Object o) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, code, response, o});
        } else {
            this.repository.listLiveData.postValue(new RepositoryResult.ErrorResult2("net_sys_error", "", false));
            this.params.put("errorCode", "201023");
            this.params.put("msg", "loadMoreRequestMtopOnSystemError");
            ErrorReporter.INSTANCE.report(this.params, response);
        }
    }
}
