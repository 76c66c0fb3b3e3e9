package com.ali.user.mobile.bind.biz;

import android.content.Context;

import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.register.param.RegistParam;

/**
 * Entry points a bind page calls; a single-argument bind here takes only the login parameters.
 */
public interface ILoginAndBindBusiness {

    public void bind(LoginParam param);

    /**
     * reload check code
     */
    public void reloadCheckCode();

    /**
     * to regist page
     * 
     * @param activity
     * @param registParam
     */
    public void toRegist(Context activity, RegistParam registParam);

    /**
     * to forget password page
     * 
     * @param activity
     */
    public void toForgetPassword(Context activity);
}
