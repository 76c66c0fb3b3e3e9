/*
 * Builds and starts two mtop requests on the INNER Mtop instance through MtopBusiness. One asks
 * for an activity scene configuration and parses the reply into POJOResponse; the other asks for
 * the task protocol and parses it into ListDataResponse. Both turn a string map into the request
 * data and return at once, and the given listener receives the outcome.
 */
package com.alibaba.wireless.rehoboam.runtime.netdata;

import android.taobao.windvane.file.a_2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public class RhbBussiness {

    private static transient ISurgeon $surgeonFlag;

    public static void fetchActivitySceneConfig(IRemoteListener iRemoteListener) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{iRemoteListener});
            return;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.taobao.widgetService.getJsonComponent");
        request.setVersion("1.0");
        request.setNeedEcode(false);
        HashMap hashMap = a_2.c("cid", "RehoboamAppPageCheckInfo:RehoboamAppPageCheckInfo", "methodName", "execute");
        hashMap.put("params", "{}");
        request.setData(ReflectUtil.convertMapToDataStr(hashMap));
        MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request).registerListener(iRemoteListener).startRequest(POJOResponse.class);
    }

    /**
     * Each argument is sent as a string. ListDataManager passes "0", "1" or "2" for the network
     * state, its first-start flag and deviceLevel plus one.
     */
    public static void fetchRhbNetConfig(IRemoteListener iListener, String netWorkStatus, boolean isFirst, int grade) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{iListener, netWorkStatus, Boolean.valueOf(isFirst), Integer.valueOf(grade)});
            return;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alibaba.cbu.rehoboam.getprotocol");
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        HashMap<String, String> params = new HashMap<>();
        // containsGray mirrors the stored rehoboamDebugModel flag and is "false" when that flag is
        // unset.
        params.put("containsGray", String.valueOf(InitDataPre.getInstance().getBoolean("rehoboamDebugModel", false)));
        params.put("startUpApp", String.valueOf(isFirst));
        params.put("deviceLevel", String.valueOf(grade));
        params.put("networkStatus", netWorkStatus);
        params.put("params", "{}");
        request.setData(ReflectUtil.convertMapToDataStr(params));
        MtopBusiness mtopBusiness = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), request);
        mtopBusiness.handler(Handler_.a(false));
        mtopBusiness.registerListener(iListener).startRequest(ListDataResponse.class);
        // The protocol timer starts only after the request is sent; ListDataManager's success
        // handler ends it.
        ComputeMonitor.startFetchProtocol();
    }
}
