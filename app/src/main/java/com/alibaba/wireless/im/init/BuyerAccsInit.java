/*
 * Connects the buyer app to the ACCS push channel and ties that channel to the logged-in user.
 * initInMultiProcess chooses the environment and app key, registers for Agoo push, runs the 1688
 * launcher init, then replaces the shared Launcher_InitAccs.SERVICES map with three Agoo entries.
 * initLoginSetting binds the current user at once if logged in, and adds a listener that binds on
 * login success and unbinds on weed-out. Binding and unbinding share the static
 * Launcher_InitAccs.mUserId and mSid fields. SERVICES is cleared during init, so services added
 * through registerService before initInMultiProcess are lost.
 */
package com.alibaba.wireless.im.init;

import android.content.Context;

import com.alibaba.wireless.common.user.mobile.AliMemberServiceSupport;
import com.alibaba.wireless.init.Launcher_InitAccs1688;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsException;
import com.taobao.accs.client.AdapterGlobalClientInfo;
import com.taobao.accs.init.Launcher_InitAccs;
import com.taobao.accs.utl.ALog;
import com.taobao.agoo.ICallback;
import com.taobao.agoo.control.RequestListener;
import com.taobao.message.kit.util.MsgLog;

import java.util.HashMap;
import java.util.Map;

import com.taobao.agoo.TaobaoRegister;
import com.taobao.agoo.IRegister;

public class BuyerAccsInit extends BaseAccsInit {

    /**
     * Caches the user id and sid in static launcher fields, binds the ACCS connection to that user
     * id, then sets the push alias to the same id.
     */
    private void bindUser(){
        //绑定
        Launcher_InitAccs.mUserId = UserInfoManager.getInstance().getUserId();
        Launcher_InitAccs.mSid = UserInfoManager.getInstance().getSid();
        // The static id and sid are written before the bind call, so they already hold the new
        // user when binding starts.
        ACCSManager.bindUser(AppUtil.getApplication(), UserInfoManager.getInstance().getUserId(), true);
        // The alias result is only logged in either callback, and a failure is not retried.
        MsgLog.e("im_chain_accs_init", "bindUser");

        //设置别名
        TaobaoRegister.setAlias(AppUtil.getApplication(), UserInfoManager.getInstance().getUserId(), new ICallback() {
            @Override
            public void onSuccess() {
                MsgLog.e("im_chain_accs_init", "setAliasSuccess");
            }

            @Override
            public void onFailure(String s, String s1) {
                HashMap<String, String> resultMap = new HashMap<>();
                resultMap.put("errorCode", s);
                resultMap.put("errorMessage", s1);
                MsgLog.e("im_chain_accs_init", "setAliasFail");
            }
        });
    }

    /**
     * 解绑
     */
    private void unbindUser(){
        // Clears the cached id and sid so nothing stale is left after the logout path calls this.
        Launcher_InitAccs.mUserId = null;
        Launcher_InitAccs.mSid = null;
        ACCSManager.unbindUser(AppUtil.getApplication());
        MsgLog.e("im_chain_accs_init", "unbindUser");

        AliMemberServiceSupport memberService = (AliMemberServiceSupport) MemberServiceHolder.getInstance();
        // Alias removal takes no user id, so it runs no matter which user was bound, and its
        // result is only logged.
        TaobaoRegister.removeAlias( AppUtil.getApplication(), new ICallback() {

            @Override
            public void onSuccess() {
                MsgLog.e("im_chain_accs_init", "removeAliasSuccess");
            }

            @Override
            public void onFailure(String s, String s1) {
                HashMap<String, String> resultMap = new HashMap<>();
                resultMap.put("errorCode", s);
                resultMap.put("errorMessage", s1);
                MsgLog.e("im_chain_accs_init", "removeAliasFail");
            }
        });
    }


    @Override
    public void initInMultiProcess(int envIndex) {
        // Only 0, 1 and 2 set the environment and app key, each with the same index; any other
        // value, such as 5, skips both but is still passed to the launcher below.
        switch (envIndex) {
            case 0:
                ACCSClient.setEnvironment(AppUtil.getApplication(), 0);
                ACCSManager.setAppkey(AppUtil.getApplication(), AppUtil.getAppKey(), 0);
                break;
            case 1:
                ACCSClient.setEnvironment(AppUtil.getApplication(), 1);
                ACCSManager.setAppkey(AppUtil.getApplication(), AppUtil.getAppKey(), 1);
                break;
            case 2:
                ACCSClient.setEnvironment(AppUtil.getApplication(), 2);
                ACCSManager.setAppkey(AppUtil.getApplication(), AppUtil.getAppKey(), 2);
                break;
            default:
                break;

        }

        RequestListener listener = TaobaoRegister.requestListener;
        String taobaoIntentService = "com.alibaba.wireless.msg.push.TaobaoIntentService";
        // The custom Agoo service name is set before register is called.
        AdapterGlobalClientInfo.mAgooCustomServiceName = taobaoIntentService;

        try {
            //注册agoo推送
            MsgLog.i("im_chain_accs_init", "registerAgoo");
            // Registers the device for Agoo push with the app key and TTID, and logs the device
            // token on success or the error code and text on failure.
            TaobaoRegister.register( AppUtil.getApplication(), AppUtil.getAppKey(), AppUtil.getTTID(),
                    new IRegister() {
                        @Override
                        public void onSuccess(String deviceToken) {
                            MsgLog.e("im_chain_accs_init", "registerAgooSuccess");
                            ALog.i("TaobaoRegister", "onSuccess", "devicetoken", deviceToken);
                        }

                        @Override
                        public void onFailure(String errorCode, String errorDes) {
                            HashMap<String, String> resultMap = new HashMap<>();
                            resultMap.put("errorCode", errorCode);
                            resultMap.put("errorMessage", errorDes);
                            MsgLog.e("im_chain_accs_init", "registerAgooFail");
                            ALog.i("TaobaoRegister", "onFailure", "errorcode", errorCode, "errormsg", errorDes);
                        }
                    });
            // Online, pre-release and daily keys all get the same app key, so envIndex alone picks
            // the environment.
            Launcher_InitAccs initAccs = new Launcher_InitAccs1688();
            HashMap params = new HashMap();
            params.put("envIndex", envIndex);
            params.put("onlineAppKey", AppUtil.getAppKey());
            params.put("preAppKey", AppUtil.getAppKey());
            params.put("dailyAppkey", AppUtil.getAppKey());
            params.put("ttid", AppUtil.getTTID());  // 应用打包渠道号
            initAccs.init(AppUtil.getApplication(), params);

            //初始化后再添加服务
            final String AgooService = "org.android.agoo.accs.AgooService";
            // The shared map is cleared after init and refilled with three keys that all point to
            // the same AgooService.
            Map<String, String> mServices = Launcher_InitAccs.SERVICES;
            mServices.clear();
            mServices.put("agooSend", AgooService);
            mServices.put("agooAck", AgooService);
            mServices.put("agooTokenReport", AgooService);
        } catch (AccsException e) {
            MsgLog.e("im_chain_accs_init", e.toString());
        }
    }

    @Override
    public void initLoginSetting() {
        // The listener below reacts only to later login events, so a user who is already logged in
        // is bound here.
        if(MemberServiceHolder.getInstance().isLogin()){
            bindUser();
        }

        //使用默认的登录监听
        MemberServiceHolder.getInstance().addLoginListener(new DefaultLoginListener() {

            @Override
            public boolean isOnlyCallback() {
                return false;
            }

            @Override
            public void success() {
                // Each successful login binds again with the current user's id and sid.
                bindUser();
            }

            @Override
            public void weedout() {
                // Weed-out clears the binding and alias.
                unbindUser();
            }
        });
    }

    @Override
    public void registerService(Context context, String serviceId, String service) {
        // Writes into the same static map that initInMultiProcess clears; the context is not used,
        // and a repeated serviceId replaces the earlier service.
        Launcher_InitAccs.SERVICES.put(serviceId,service);
    }
}
