/*
 * Remote gateway interface for login, account binding and login-token requests. Each method is
 * tied to the operation named in its annotation.
 */
package com.alipay.aliusergw.biz.shared.rpc;

import com.ali.user.mobile.login.param.AsoLoginParam;
import com.ali.user.mobile.rpc.OperationType;
import com.alipay.aliusergw.biz.shared.processer.applytoken.ApplyTokenReq;
import com.alipay.aliusergw.biz.shared.processer.applytoken.ApplyTokenRes;
import com.alipay.aliusergw.biz.shared.processer.asologin.AsoLoginRes;
import com.alipay.aliusergw.biz.shared.processer.bind.AccountBindReq;
import com.alipay.aliusergw.biz.shared.processer.bind.AccountBindRes;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginReq;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

/**
 * unifyLogin and unifyLoginAndBind map to the same operation with the same request and result
 * types, so the gateway receives identical calls from both. asoLogin takes a login-side parameter
 * object instead of a gateway request type.
 */
public interface UnifyLoginService {

    /**
     * 登录接口
     */
    @OperationType("ali.user.gw.unifyLogin")
    public UnifyLoginRes unifyLogin(UnifyLoginReq req);

    /**
     * 登录接口
     */
    @OperationType("ali.user.gw.unifyLogin")
    public UnifyLoginRes unifyLoginAndBind(UnifyLoginReq req);

    /**
     * aso登录接口
     */
    @OperationType("ali.user.gw.asologin")
    public AsoLoginRes asoLogin(AsoLoginParam param);

    /**
     * 绑定接口
     */
    @OperationType("ali.user.gw.bindingAccount")
    public AccountBindRes bindingAccount(AccountBindReq req);

    /**
     * 申请登录TOKEN
     */
    @OperationType("ali.user.gw.login.token")
    public ApplyTokenRes applyToken(ApplyTokenReq req);
}
