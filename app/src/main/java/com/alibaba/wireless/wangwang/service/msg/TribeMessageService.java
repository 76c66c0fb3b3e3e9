/*
 * Mirrors the one-to-one service for group chats: a lazily created singleton owns one
 * TribeMessageCallback and adds or removes it as the tribe push listener on the main account's
 * conversation service. Registration needs both an ego account in WXAliContext and a main account
 * with a conversation service. destory detaches the callback and clears the singleton, so the next
 * getInstance builds a fresh callback.
 */
package com.alibaba.wireless.wangwang.service.msg;

import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.callback.TribeMessageCallback;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;

import pnf.this_.object.does.not.Exist;

public class TribeMessageService {
    private IYWTribePushListener  mTribeMsgCallback = new TribeMessageCallback();
    private static TribeMessageService sInstance;

    private TribeMessageService() {

    }

    /**
     * Synchronized on the class so that concurrent first calls cannot create two instances, each
     * with its own callback.
     */
    public static final synchronized TribeMessageService getInstance() {
        if (sInstance == null) {
            sInstance = new TribeMessageService();
        }
        return sInstance;
    }


    // 群消息回调注册
	public void addTribeMessageRegister() {
        Exist.b(Exist.a() ? 1 : 0);
        if(WXAliContext.getInstance() == null){
            return;
        }
        // Without an account and a conversation service nothing is registered and no error is
        // reported; calling this twice may add the callback twice.
        if (WXAliContext.getInstance().getEgoAccount() != null) {
                WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
                if (account != null && account.getYWConversationService() != null) {
                    account.getYWConversationService().addTribePushListener(mTribeMsgCallback);
                }
        }
	}

    /**
     * This unregisters the tribe callback from the dispatcher and clears the singleton.
     */
    public static void destory() {
        Exist.b(Exist.a() ? 1 : 0);
        if (sInstance != null) {
            WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
            if (account != null && account.getYWConversationService() != null) {
                account.getYWConversationService().removeTribePushListener(sInstance.mTribeMsgCallback);
            }
        }
        // A later addTribeMessageRegister on the new instance registers a different callback
        // object from the one just removed.
        sInstance = null;
    }

}
