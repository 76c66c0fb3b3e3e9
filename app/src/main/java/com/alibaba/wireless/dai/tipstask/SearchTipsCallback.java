package com.alibaba.wireless.dai.tipstask;

/**
 * Callback for the result of runCompute; exactly one of the two methods is called for each notify
 * or errorReport.
 */
public interface SearchTipsCallback {
    // 返回结果
    // result 请求结束的结果（json）：
    // 请求成功:
    // onSuccess(String result)
    // 请求失败:
    // onFailed(String errorMessage)
    void onSuccess(String result);

    void onFailed(String errorMessage);
}
