/*
 * Extends MtopBuilder so that the first asyncRequest on each builder adds one count to
 * CountCollector under "MP_MTOP_RQ", using the request's API name for both remaining fields of
 * CountMonitorData. The constructors mirror the parent's. The ones taking a userId also attach it
 * as user info, converted through UserUtil, but only when it is non-null and Env.isSellerApp() is
 * true. Counting hooks only asyncRequest.
 */
package com.taobao.message.kit.apmmonitor.business.base.net;

import androidx.annotation.Nullable;

import com.taobao.message.kit.apmmonitor.business.collector.CountCollector;
import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;
import com.taobao.message.kit.apmmonitor.toolbox.UserUtil;
import com.taobao.message.kit.util.Env;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Interface:
 * 可以统计指定接口相关的调用总量
 * Module:
 * 按照apiname作为key和维度
 */
public class CMMtopBuilder extends MtopBuilder {

    /**
     * Set on the first collect, so a builder used for several asyncRequest calls is counted only
     * once.
     */
    private volatile boolean collected = false;

    public CMMtopBuilder(Object object, String bizCode) {
        super(object, bizCode);
    }

    /**
     * With a null userId, or outside the seller app, this behaves exactly like the two-argument
     * constructor.
     */
    public CMMtopBuilder(IMTOPDataObject requestData, String bizCode, @Nullable Long userId){
        super(requestData,bizCode);
        if (userId!=null && Env.isSellerApp()){
            this.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
    }

    public CMMtopBuilder(Mtop mtop, IMTOPDataObject requestData, String bizCode, @Nullable Long userId) {
        super(mtop, requestData, bizCode);
        if (userId!=null && Env.isSellerApp()){
            this.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
    }

    public CMMtopBuilder(MtopRequest mtopRequest, String bizCode, @Nullable Long userId){
        super(mtopRequest, bizCode);
        if (userId!=null && Env.isSellerApp()){
            this.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
    }

    public CMMtopBuilder(MtopRequest mtopRequest, String bizCode) {
        super(mtopRequest, bizCode);
    }

    public CMMtopBuilder(Mtop mtop, MtopRequest mtopRequest, String bizCode, @Nullable Long userId) {
        super(mtop, mtopRequest, bizCode);
        if (userId!=null && Env.isSellerApp()){
            this.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
    }

    public CMMtopBuilder(Object object, String bizCode, @Nullable Long userId) {
        super(object, bizCode);
        if (userId!=null && Env.isSellerApp()){
            this.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
    }

    public CMMtopBuilder(Mtop mtop, Object object, String bizCode, @Nullable Long userId) {
        super(mtop, object, bizCode);
        if (userId!=null && Env.isSellerApp()){
            this.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
    }

    /**
     * Reads the API name from the inherited request field at the moment of the first send, so the
     * name must already be set by then.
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
    public ApiID asyncRequest() {
        // Counts before delegating, so the count is recorded even if the parent call then fails.
        collect();
        return super.asyncRequest();
    }
}
