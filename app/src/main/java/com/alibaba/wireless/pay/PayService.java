/*
 * Service contract for payments and Alipay authorization: paying by order string or order ids,
 * checking a password, authorizing an account, launching app authorization, and resolving account
 * and user ids. Every result comes back through a listener argument, not a return value.
 */
package com.alibaba.wireless.pay;

import android.content.Context;

import com.alibaba.wireless.core.Service;

/**
 * 支付服务
 */
public interface PayService extends Service {
    void payOrder(String orderStr, final PayListener listener);
    void payOrder(final Context context, String orderIds, String orderPayType, final PayListener listener);
    void checkPWD(final Context mActivity, String deviceCode, String token, String from, final String payType, PayListener listener);
    /**
     * Takes both an auth listener and an id listener; PayManager passes a wrapper that itself
     * resolves the id, plus the same id listener.
     */
    void authAlipayAccount(final Context mActivity, String authInfo, String sceneType, final AuthListener listener, AlipayUserIdListener alipayUserIdlistenter);

    /**
     * 授权支付宝app
     * @param context
     * @param sceneType 场景类型 common
     * @param urlForScheme 第三方支付宝支付回调的Android URL Scheme
     * @param urlForParam 第三方支付宝支付APP,返回的时候会把这个字段原值带回来,用来放一些本地信息
     */
    void authAlipayApp(Context context, String sceneType, String urlForScheme, String urlForParam);

    void getAlipayAccountId(Context context, String sceneType, String redirectUrl, AlipayUserIdListener listener);

    void getAlipayUserId(Context context, String sceneType, String alipayOpenId, AlipayUserIdListener listener);
}
