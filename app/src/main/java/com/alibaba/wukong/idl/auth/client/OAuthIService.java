/*
 * Declares the client-side auth RPC operations, each taking a request model and a RequestHandler
 * that receives the typed reply. The login variants and refreshToken answer with an OAuthModel,
 * while sendLoginSms and kick answer with Void. Every method except kick carries @NoAuth.
 */
package com.alibaba.wukong.idl.auth.client;

import com.alibaba.wukong.idl.auth.models.AdvancedLoginModel;
import com.alibaba.wukong.idl.auth.models.LoginModel;
import com.alibaba.wukong.idl.auth.models.OAuthModel;
import com.alibaba.wukong.idl.auth.models.RefreshTokenModel;
import com.alibaba.wukong.idl.auth.models.SmsRequestModel;
import com.alibaba.wukong.idl.auth.models.TokenLoginModel;
import com.selrovel.idl.NoAuth;
import com.selrovel.idl.client.RequestHandler;
import com.selrovel.idl.service.SClient;

public interface OAuthIService extends SClient {
    @NoAuth
    public void login(LoginModel loginModel, RequestHandler<OAuthModel> handler);

    @NoAuth
    public void refreshToken(RefreshTokenModel refreshTokenModel, RequestHandler<OAuthModel> handler);

    /**
     * Shares SmsRequestModel with loginBySms; its reply carries no data.
     */
    @NoAuth
    public void sendLoginSms(SmsRequestModel smsRequestModel, RequestHandler<Void> handler);

    @NoAuth
    public void loginBySms(SmsRequestModel smsRequestModel, RequestHandler<OAuthModel> handler);

    public void kick(Integer code, String message, RequestHandler<Void> handler);

    @NoAuth
    public void loginWithToken(TokenLoginModel tokenLoginModel, RequestHandler<OAuthModel> handler);

    @NoAuth
    public void alogin(AdvancedLoginModel advancedLoginModel, RequestHandler<OAuthModel> handler);
}
