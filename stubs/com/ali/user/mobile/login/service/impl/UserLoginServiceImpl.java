// Stand-in for the account-login SDK (com.ali.user.mobile) class UserLoginServiceImpl: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.login.service.impl;

public class UserLoginServiceImpl implements com.ali.user.mobile.login.service.UserLoginService {
    /** No login server is here: every call answers a failed response with no value. */
    private static <T> com.ali.user.mobile.rpc.RpcResponse<T> noServer() {
        com.ali.user.mobile.rpc.RpcResponse<T> response = new com.ali.user.mobile.rpc.RpcResponse<>();
        response.code = -1;
        response.message = "no login service";
        return response;
    }

    @Override
    public com.ali.user.mobile.rpc.RpcResponse easyLogin(com.ali.user.mobile.login.param.LoginParam loginParam) {
        return noServer();
    }

    @Override
    public com.ali.user.mobile.rpc.RpcResponse<com.ali.user.mobile.rpc.login.model.MLoginTokenReturnValue> applyToken(int siteId, String loginAccount, java.util.Map<String, String> eEncodeParams) {
        return noServer();
    }

    @Override
    public com.ali.user.mobile.rpc.RpcResponse unifySsoTokenLogin(com.ali.user.mobile.login.param.LoginParam loginParam) {
        return noServer();
    }

    @Override
    public com.ali.user.mobile.rpc.RpcResponse unifyLoginWithTaobaoGW(com.ali.user.mobile.login.param.LoginParam loginParam) {
        return noServer();
    }

    @Override
    public com.ali.user.mobile.rpc.RpcResponse loginByToken(com.ali.user.mobile.login.param.LoginParam loginParam) {
        return noServer();
    }

    @Override
    public com.ali.user.mobile.rpc.RpcResponse getCountryCodes(int siteId, java.util.Map<String, String> encodeParams) {
        return noServer();
    }


    public static com.ali.user.mobile.login.service.impl.UserLoginServiceImpl getInstance() {
        return null;
    }

    public static void addFrom(java.util.Properties p0) {
        
    }

    public java.lang.Object loginByToken(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object unifyLoginWithTaobaoGW(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object applyToken(int p0, java.lang.String p1, java.lang.Object p2) {
        return null;
    }
}
