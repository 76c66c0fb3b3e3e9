/*
 * Gateway operations for external-account binding: asoLogin takes only an account string, while
 * bindAndLogin sends a full BindASOReq; both return GwBizResult wrappers.
 */
package com.ali.user.mobile.bind.service;

import com.ali.user.mobile.rpc.protocol.GwBizResult;
import com.alipay.aliusergw.biz.shared.rpc.model.BindASOReq;
import com.alipay.aliusergw.biz.shared.rpc.model.BindASORes;
import com.alipay.aliusergw.biz.shared.rpc.model.BindAndLoginRes;

public interface BindLoginService {

    GwBizResult<BindASORes> asoLogin(String externalAccount);
    GwBizResult<BindAndLoginRes> bindAndLogin(BindASOReq req);
}
