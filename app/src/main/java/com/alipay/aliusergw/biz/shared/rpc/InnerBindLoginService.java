/*
 * Remote interface for binding an account and logging in through the gateway. Both methods take
 * the same bind request, but each calls a different operation and wraps a different result type in
 * GwBizResult.
 */
package com.alipay.aliusergw.biz.shared.rpc;

import com.ali.user.mobile.rpc.OperationType;
import com.ali.user.mobile.rpc.protocol.GwBizResult;
import com.alipay.aliusergw.biz.shared.rpc.model.BindASOReq;
import com.alipay.aliusergw.biz.shared.rpc.model.BindASORes;
import com.alipay.aliusergw.biz.shared.rpc.model.BindAndLoginRes;

public interface InnerBindLoginService {

    /**
     * 直接binding
     */
    @OperationType("ali.user.gw.common.bind")
    public GwBizResult<BindAndLoginRes> bindAndLogin(BindASOReq bindASOReq);

    @OperationType("ali.user.gw.bind.login")
    public GwBizResult<BindASORes> asoLogin(BindASOReq bindASOReq);

}
