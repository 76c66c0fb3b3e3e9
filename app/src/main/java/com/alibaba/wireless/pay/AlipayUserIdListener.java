/*
 * Callback that receives an Alipay user id on success, or a failure with no detail.
 */
package com.alibaba.wireless.pay;

public interface AlipayUserIdListener {
    void onSuccess(String alipayUserId);
    void onFailed();
}
