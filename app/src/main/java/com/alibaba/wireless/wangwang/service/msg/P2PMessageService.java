/*
 * Keeps one process-wide P2PMessageService holding a single P2PMessageCallback, and attaches or
 * detaches that callback as the one-to-one push listener of the main account's conversation
 * service. getInstance creates the instance lazily under a class lock. addP2PMsgRegister registers
 * the callback. The static destory removes the callback and drops the instance, so a later
 * getInstance starts over with a new callback object.
 */
package com.alibaba.wireless.wangwang.service.msg;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.callback.P2PMessageCallback;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;

import pnf.this_.object.does.not.Exist;

/**
 * 处理单聊消息
 */
public class P2PMessageService {
    /**
     * There is one callback per instance; destory removes exactly this object, so it has to be the
     * same one that was registered.
     */
    private IYWP2PPushListener messageCallback = new P2PMessageCallback();
    private static P2PMessageService sInstance;

    private P2PMessageService() {
    }

    /**
     * 获取实例
     */
    public static final synchronized P2PMessageService getInstance() {
        if (sInstance == null) {
            sInstance = new P2PMessageService();
        }
        return sInstance;
    }

    // 注册单聊消息回调
    public void addP2PMsgRegister() {
        Exist.b(Exist.a() ? 1 : 0);
        Log.v(TAG, "addP2PMsgRegister");
        WXAliContext.getInstance();
        // Registration is silently skipped when there is no account or conversation service yet,
        // so it has to be called again after login.
        if (WXAliContext.getInstance().getEgoAccount() != null) {
            WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
            if (account != null && account.getYWConversationService() != null) {
                account.getYWConversationService().addP2PPushListener(messageCallback);
            }
        }
    }


    /**
     * Unregisters the callback from the main account's conversation service and drops the static reference.
     */
    public static void destory() {
        Exist.b(Exist.a() ? 1 : 0);
        if (sInstance != null) {
            WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
            if (account != null && account.getYWConversationService() != null) {
                account.getYWConversationService().removeP2PPushListener(sInstance.messageCallback);
            }
        }
        // The instance is cleared whether or not a listener was removed; calling destory with no
        // instance does nothing else.
        sInstance = null;
    }


    private static final String TAG = "P2PMessageService";

}
