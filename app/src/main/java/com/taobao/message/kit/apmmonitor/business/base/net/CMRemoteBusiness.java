/*
 * A deprecated counting RemoteBusiness: every object its build methods produce is a
 * CMRemoteBusiness. Its first request, through any of its five overridden entry points, adds one
 * "MP_MTOP_RQ" count keyed by the request's API name to CountCollector. The build overloads take a
 * data object or an MtopRequest and get the Mtop from Mtop.instance with the given code. Overloads
 * with a Context call RemoteBusiness.init before building, and overloads with a userId set user
 * info afterwards only when the id is non-null and Env.isSellerApp() holds.
 */
package com.taobao.message.kit.apmmonitor.business.base.net;

import android.content.Context;

import androidx.annotation.Nullable;

import com.taobao.message.kit.apmmonitor.business.collector.CountCollector;
import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;
import com.taobao.message.kit.apmmonitor.toolbox.UserUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Interface:
 * MTop请求总量
 */

@Deprecated
public class CMRemoteBusiness extends RemoteBusiness{

    /**
     * One flag for all entry points, so an object sent more than once, or through more than one
     * method, is counted once.
     */
    private volatile boolean collected = false;

    public CMRemoteBusiness(Mtop mtop, IMTOPDataObject request, String bizCode) {
        super(mtop, request, bizCode);
    }

    @Deprecated
    public static RemoteBusiness build(IMTOPDataObject request, String mtopCode) {
        // The code serves both as the key for Mtop.instance and as the biz code passed to the
        // parent.
        return new CMRemoteBusiness(Mtop.instance(null, mtopCode), request, mtopCode);
    }

    @Deprecated
    public static RemoteBusiness build(IMTOPDataObject request) {
        // The String cast is needed because build(IMTOPDataObject, Long) also accepts null.
        return build(request, (String)null);
    }

    public CMRemoteBusiness(Mtop mtop, MtopRequest request, String bizCode) {
        super(mtop, request, bizCode);
    }

    @Deprecated
    public static RemoteBusiness build(MtopRequest request, String code) {
        return new CMRemoteBusiness(Mtop.instance(null, code), request, code);
    }

    @Deprecated
    public static RemoteBusiness build(MtopRequest request) {
        return build(request, (String)null);
    }

    @Deprecated
    public static RemoteBusiness build(Context context, IMTOPDataObject request,String code){
        // Init with the context and code runs before the instance is built and before any request
        // can start.
        RemoteBusiness.init(context, code);
        return build(request, code);
    }

    @Deprecated
    public static RemoteBusiness build(Context context, MtopRequest request,String code){
        RemoteBusiness.init(context, code);
        return build(request, code);
    }

    public static RemoteBusiness build(IMTOPDataObject request, String bizCode, @Nullable Long userId){
        RemoteBusiness result = new CMRemoteBusiness(Mtop.instance(null, bizCode), request, bizCode);
        if (userId!=null && Env.isSellerApp()){
            result.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return result;
    }

    public static RemoteBusiness build(IMTOPDataObject request, @Nullable Long userId){
        // Goes through the two-argument build with a null code, so the Mtop comes from
        // Mtop.instance(null, null).
        RemoteBusiness result = build(request, (String)null);
        if (userId!=null && Env.isSellerApp()){
            result.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return result;
    }

    public static RemoteBusiness build(MtopRequest request, String bizCode, @Nullable Long userId){
        RemoteBusiness result = new CMRemoteBusiness(Mtop.instance(null, bizCode), request, bizCode);
        if (userId!=null && Env.isSellerApp()){
            result.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return result;
    }

    public static RemoteBusiness build(MtopRequest request, @Nullable Long userId){
        RemoteBusiness result = build(request, (String)null);
        if (userId!=null && Env.isSellerApp()){
            result.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return result;
    }

    public static RemoteBusiness build(Context context, IMTOPDataObject request,String code, @Nullable Long userId){
        RemoteBusiness.init(context, code);
        // Combines the Context overload's init step with the userId handling; user info is set
        // only after init and construction.
        RemoteBusiness result = build(request, code);
        if (userId!=null && Env.isSellerApp()){
            result.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return result;
    }

    public static RemoteBusiness build(Context context, MtopRequest request,String code, @Nullable Long userId){
        RemoteBusiness.init(context, code);
        RemoteBusiness result = build(request, code);
        if (userId!=null && Env.isSellerApp()){
            result.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return result;
    }

    private void collect(){
        if (!collected){
            collected = true;
            // The category, then the API name twice, read from the inherited request at the moment
            // of the first send.
            CountCollector.getInstance().collect(new CountMonitorData(
                    "MP_MTOP_RQ",
                    request.getApiName(),
                    request.getApiName()));
        }
    }

    @Override
    public void startRequest(Class<?> aClass) {
        // Counts before delegating, so a send that then fails in the parent is still counted.
        collect();
        super.startRequest(aClass);
    }

    @Override
    public void startRequest(int i, Class<?> aClass) {
        collect();
        super.startRequest(i, aClass);
    }

    @Override
    public ApiID asyncRequest() {
        collect();
        return super.asyncRequest();
    }

    @Override
    public MtopResponse syncRequest() {
        collect();
        return super.syncRequest();
    }

    @Override
    public void startRequest() {
        collect();
        super.startRequest();
    }

}
