package com.alibaba.security.rp.scanface;

import com.alibaba.security.biometrics.AuthContext;

import org.json.JSONObject;

/** 同步回调 */
public interface RpCallback {

    /**
     * 成功回调
     *
     * @param authContext RPSDK当前场景数据
     * @param response 成功回调的具体信息
     */
    void onSuccess(AuthContext authContext, JSONObject response);

    /**
     * 失败回调
     *
     * @param authContext RPSDK当前场景数据
     * @param response 失败回调的具体信息
     */
    void onError(AuthContext authContext, JSONObject response);

    /**
     * 网络错误，提示用户重试
     * @param authContext RPSDK当前场景数据
     * @param response 错误回调的具体信息
     */
    void onNetworkError(AuthContext authContext, JSONObject response);

    /**
     * 测试未通过/失败，用户主动退出
     *
     * @param authContext RPSDK当前场景数据
     * @param response 回调的具体信息
     */
    void onUserCancel(AuthContext authContext, JSONObject response);
}
