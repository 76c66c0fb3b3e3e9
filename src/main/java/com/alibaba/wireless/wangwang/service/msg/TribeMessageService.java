package com.alibaba.wireless.wangwang.service.msg;

import com.alibaba.mobileim.channel.event.ITribeMessageCallback;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.service2.callback.TribeMessageCallback;

import pnf.this_.object.does.not.Exist;

public class TribeMessageService {
    private ITribeMessageCallback  mTribeMsgCallback = new TribeMessageCallback();
    private static TribeMessageService sInstance;

    private TribeMessageService() {

    }

    public static final synchronized TribeMessageService getInstance() {
        if (sInstance == null) {
            sInstance = new TribeMessageService();
        }
        return sInstance;
    }


    // 群消息回调注册
	public void addTribeMessageRegister() {
        Exist.b(Exist.a() ? 1 : 0);
        // A static getInstance() is unlikely to return null, so this check only returns early in
        // that rare case.
        if(WXAliContext.getInstance() == null){
            return;
        }
        // Without an account and a dispatcher nothing is registered and no error is reported;
        // calling this twice may add the callback twice.
        if (WXAliContext.getInstance().getEgoAccount() != null) {
                if (WXAliContext.getInstance().getmMsgDispathcer() != null) {
                    WXAliContext.getInstance().getmMsgDispathcer().addTribeMsgCallback(mTribeMsgCallback);
                }
        }
	}

    /**
     * This only clears the singleton and does not unregister the tribe callback from the
     * dispatcher.
     */
    public static void destory() {
        Exist.b(Exist.a() ? 1 : 0);
        sInstance = null;
    }

}
