/*
 * Runs data commands given as URIs. exeCmd builds a DApiConfig from the URI's query flags, runs
 * the request named by the URI host through the supplied DApiLibrary, and feeds either the parsed
 * JSON or the error into this object's DSync. Subscribers register on that same DSync, and
 * notifyData and getSync act on it, so every result for one service object meets in mSync.
 */
package com.alibaba.wireless.dcenter.service;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.dcenter.api.DApiConfig;
import com.alibaba.wireless.dcenter.api.DResponse;
import com.alibaba.wireless.dcenter.api.IDResponseCallback;
import com.alibaba.wireless.dcenter.core.DApiLibrary;
import com.alibaba.wireless.dcenter.dsync.DSync;
import com.alibaba.wireless.dcenter.dsync.IDsyncSubscriber;

public class DApiService implements IDService{

    private static transient ISurgeon $surgeonFlag;

    /**
     * URI scheme that DApiServiceMappgingHandler matches to route commands to this service.
     */
    public static final String SCHEMA = "datax";

    /**
     * One DSync per service instance; callbacks from exeCmd write into it and subscribers are
     * registered on it.
     */
    private DSync mSync = new DSync();

    @Override
    public void registerDsync(IDsyncSubscriber subscriber) {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,subscriber});
            return ;
        }
        mSync.register(subscriber);
    }

    @Override
    public void unregisterDsync(IDsyncSubscriber subscriber) {
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,subscriber});
            return ;
        }
        mSync.unregister(subscriber);
    }

    @Override
    public void exeCmd(final Uri cmd, DApiLibrary api, Object params) {
        if (InstrumentAPI.support($surgeonFlag,"3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this,cmd,api,params});
            return ;
        }
        DApiConfig config = new DApiConfig();
        // Only the exact value "true" sets a flag; a missing parameter gives null and leaves the
        // default, and ?useCache=1 does not turn caching on.
        if ("true".equals(cmd.getQueryParameter("useCache"))) {
            config.useCacheBeforeNetRequest = true;
        }
        if ("true".equals(cmd.getQueryParameter("useCacheAfterFail"))) {
            config.useCacheAfterNetRequestFail = true;
        }
        // The callback reaches mSync and the final cmd from the enclosing method, so incoming data
        // lands in this service's DSync under the URI host.
        config.callback = new IDResponseCallback() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(DResponse response) {
                if (InstrumentAPI.support($surgeonFlag,"1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,response});
                    return ;
                }
                // A successful response with empty data goes to the else branch and is reported as
                // an error with the response's own code and message.
                if (response.success && false == TextUtils.isEmpty(response.data)) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(response.data);
                        // Data is stored under the host key before notifyData runs, so subscribers
                        // see the new entry when they are notified.
                        mSync.addData(cmd.getHost(), jsonObject);
                        mSync.notifyData();
                    }catch (Exception e){
                        e.printStackTrace();
                        mSync.onSyncError(cmd.getHost(), "ANDROID_SYS_JSONDATA_PARSE_ERROR","服务竟然出错了[ANDROID_SYS_JSONDATA_PARSE_ERROR]", response.data);
                        if (Global.isDebug()) {
                            // Debug builds rethrow the parse error after reporting it; release
                            // builds only report it through onSyncError.
                            throw e;
                        }
                    }
                }else {
                    mSync.onSyncError(cmd.getHost(), response.errCode, response.errMsg, response.data);
                }
            }
        };
        // The host serves both as the API name passed to asyncExe and as the data key in mSync.
        api.asyncExe(cmd.getHost(), params, config);
    }


    @Override
    public void notifyData(String... keys) {
        if (InstrumentAPI.support($surgeonFlag,"4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,keys});
            return ;
        }
        mSync.notifyData(keys);
    }

    @Override
    public DSync getSync() {
        if (InstrumentAPI.support($surgeonFlag,"5")) {
            return (DSync) $surgeonFlag.surgeon$dispatch("5",new Object[]{this});
        }
        return mSync;
    }

}
