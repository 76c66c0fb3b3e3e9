/*
 * Wraps an Activity and sends bind, unbind and member-lookup requests to the registered
 * BindAlipayService. Each call looks up the service again, initializes it with the stored activity
 * and a null config, and then delegates to it.
 */
package com.alibaba.wireless.pay.support;

import android.app.Activity;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.pay.BindAlipayService;

public class BindAlipayManager {
    private static final String TAG = "BindAlipayService";

    private Activity mActivity;

    /**
     * Rejects a null activity at once, so every later init call receives a non-null context.
     */
    public BindAlipayManager(Activity context) {
        if (context == null) {

            throw new NullPointerException();
        }

        mActivity = context;
    }

    /**
     * 认证和用户的关联
     * @param accountNo
     * @param listener
     */
    public synchronized void bindAlipay(String accountNo, NetDataListener listener) {
        BindAlipayService bindAlipayService = ServiceManager.get(BindAlipayService.class);
        bindAlipayService.init(mActivity, null);
        bindAlipayService.bindAlipay(accountNo, listener);
    }
    public synchronized void unbindAlipay(NetDataListener listener) {
        BindAlipayService bindAlipayService = ServiceManager.get(BindAlipayService.class);
        bindAlipayService.init(mActivity, null);
        bindAlipayService.unbindAlipay(listener);
    }
    public synchronized void findMemberByUserId(NetDataListener listener) {
        BindAlipayService bindAlipayService = ServiceManager.get(BindAlipayService.class);
        bindAlipayService.init(mActivity, null);
        bindAlipayService.findMemberByUserId(listener);
    }
}
