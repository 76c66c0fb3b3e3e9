/*
 * A counting MtopBusiness: every object built here is a CMMtopBusiness. The first time any of its
 * five overridden request entry points runs, it records one "MP_MTOP_RQ" count keyed by the
 * request's API name in CountCollector. The static build overloads accept data objects or
 * MtopRequests, with or without an explicit Mtop, biz group or userId; the deprecated ones obtain
 * the Mtop from Mtop.instance. Overloads taking a userId build first, then set user info only when
 * the id is non-null and Env.isSellerApp() holds.
 */
package com.taobao.message.kit.apmmonitor.business.base.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.kit.apmmonitor.business.collector.CountCollector;
import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;
import com.taobao.message.kit.apmmonitor.toolbox.UserUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Interfaces:
 * 可以统计指定MTop接口相关调用总量
 * Module:
 * 采用API标定"MP接口"相关监控数据和统计信息
 * Maintenance:
 * 作为MTopBusiness的"直接替换"，覆盖多种构造方式。
 */

public class CMMtopBusiness extends MtopBusiness{

    /**
     * Shared by all five overridden entry points, so an instance counts once even when more than
     * one of them runs on it.
     */
    private volatile boolean collected = false;

    public CMMtopBusiness(@NonNull Mtop mtop, IMTOPDataObject request, String bizGroup) {
        super(mtop, request, bizGroup);
    }

    @Deprecated
    public static MtopBusiness build(IMTOPDataObject request, String bizGroup) {
        // Looks up the Mtop for the biz group; the non-deprecated overloads take the Mtop from the
        // caller instead.
        return build(Mtop.instance(null, bizGroup), request, bizGroup);
    }
    public static MtopBusiness build(Mtop mtop, IMTOPDataObject request, String bizGroup){
        return new CMMtopBusiness(mtop, request, bizGroup);
    }

    @Deprecated
    public static MtopBusiness build(IMTOPDataObject request) {
        return build(Mtop.instance(null),request);
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject request){
        // The String cast selects the biz-group overload; a bare null would be ambiguous with
        // build(Mtop, IMTOPDataObject, Long).
        return build(mtop, request, (String)null);
    }

    /**
     * Constructs directly rather than through the three-argument overload, giving the same
     * CMMtopBusiness. A null userId or a non-seller app leaves user info unset.
     */
    public static MtopBusiness build(Mtop mtop, IMTOPDataObject request, String bizGroup, @Nullable Long userId){
        MtopBusiness result = new CMMtopBusiness(mtop, request, bizGroup);
        if (userId!=null && Env.isSellerApp()){
            result.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return result;
    }

    @Deprecated
    public static MtopBusiness build(IMTOPDataObject request, String bizGroup, @Nullable Long userId){
        MtopBusiness result = build(Mtop.instance(null, bizGroup),request, bizGroup);
        if (userId!=null && Env.isSellerApp()){
            result.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return result;
    }

    @Deprecated
    public static MtopBusiness build(IMTOPDataObject request, @Nullable Long userId){
        // Without a biz group, Mtop.instance(null) supplies the Mtop and the object is built
        // through build(Mtop, IMTOPDataObject).
        MtopBusiness result = build(Mtop.instance(null),request);
        if (userId!=null && Env.isSellerApp()){
            result.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return result;
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject request, @Nullable Long userId){
        MtopBusiness result = build(mtop, request, (String)null);
        if (userId!=null && Env.isSellerApp()){
            result.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return result;
    }

    public CMMtopBusiness(@NonNull Mtop mtop, MtopRequest request, String bizGroup) {
        super(mtop, request, bizGroup);
    }

    @Deprecated
    public static MtopBusiness build(MtopRequest request, String bizGroup) {
        return build(Mtop.instance(null, bizGroup), request, bizGroup);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request, String bizGroup){
        return new CMMtopBusiness(mtop, request, bizGroup);
    }

    @Deprecated
    public static MtopBusiness build(MtopRequest request) {
        return build(Mtop.instance(null), request, (String)null);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request){
        return build(mtop, request, (String)null);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request, String bizGroup, @Nullable Long userId){
        MtopBusiness result = new CMMtopBusiness(mtop, request, bizGroup);
        if (userId!=null && Env.isSellerApp()){
            result.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return result;
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request, @Nullable Long userId){
        // The cast avoids ambiguity with build(Mtop, MtopRequest, Long), as in the data-object
        // overloads.
        MtopBusiness result = build(mtop, request, (String)null);
        if (userId!=null && Env.isSellerApp()){
            result.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return result;
    }

    @Deprecated
    public static MtopBusiness build(MtopRequest request, String bizGroup, @Nullable Long userId){
        MtopBusiness result = build(Mtop.instance(null, bizGroup), request, bizGroup);
        if (userId!=null && Env.isSellerApp()){
            result.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return result;
    }

    @Deprecated
    public static MtopBusiness build(MtopRequest request, @Nullable Long userId){
        MtopBusiness result = build(Mtop.instance(null), request, (String)null);
        if (userId!=null && Env.isSellerApp()){
            result.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return result;
    }

    /**
     * Reads the API name from the inherited request when the first send happens, so the request
     * must carry its API name by then.
     */
    private void collect(){
        if (!collected){
            collected = true;
            CountCollector.getInstance().collect(
                    new CountMonitorData(
                            "MP_MTOP_RQ",
                            request.getApiName(),
                            request.getApiName())
            );
        }
    }

    @Override
    public void startRequest(Class<?> clazz) {
        // Each override counts first and then delegates unchanged, so return values and the
        // parent's behaviour are untouched.
        collect();
        super.startRequest(clazz);
    }

    @Override
    public void startRequest(int requestInfoType, Class<?> clazz) {
        collect();
        super.startRequest(requestInfoType, clazz);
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
