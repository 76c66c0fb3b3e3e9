/*
 * Login actions that a page hands off: starting a login from a LoginParam, opening forgot-password
 * or register pages from several kinds of input, and showing or hiding a progress indicator.
 */
package com.ali.user.mobile.login.biz;

import android.content.Context;

import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.url.model.AccountCenterParam;

public interface ILoginBusiness {
    public void login(LoginParam param);

    public void toForgetPassword(Context context);

    public void toForgetPasswordWithHavanaid(Context context, int loginSite,
                                             String havanaId);

    public void toForgetPassword(Context context,AccountCenterParam param);

    public void toRegist(Context context, RegistParam registParam);

    public void showProgress(String progressMsg);

    public void dismissProgress();
}
