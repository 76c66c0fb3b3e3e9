package com.ali.user.mobile.login.service;

import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.MLoginTokenReturnValue;

import java.util.Map;

public interface UserLoginService {

    /**
     * Intent extra key that AliUserLoginFragment reads to fill LoginParam.h5QueryString before
     * retrying login.
     */
    public static final String H5_QUERY_STRING = "aliusersdk_h5querystring";

    /**
     * 登录
     */
    public RpcResponse easyLogin(LoginParam loginParam);

    /**
     * 申请登录token
     *
     * @param siteId
     * @param loginAccount
     * @param eEncodeParams
     * @return
     */
    public RpcResponse<MLoginTokenReturnValue> applyToken(int siteId, String loginAccount, Map<String, String> eEncodeParams);

    /**
     * 登录
     */
    public RpcResponse unifySsoTokenLogin(LoginParam loginParam);

    /**
     * 登录 手淘token登录
     *
     * @param loginParam
     * @return
     */

    public RpcResponse unifyLoginWithTaobaoGW(LoginParam loginParam);

    /**
     * 通过token登录
     *
     * @param loginParam
     * @return
     */
    public RpcResponse loginByToken(LoginParam loginParam);

    /**
     * 获取国家代码列表
     *
     * @param siteId
     * @param encodeParams
     * @return
     */
    public RpcResponse getCountryCodes(int siteId, Map<String, String> encodeParams);

}
