/*
 * Sets up the ACCS push channel and the Agoo push registration for the app. init runs
 * initInMultiProcess first, then the Xiaomi and Huawei registrations. initInMultiProcess ties log
 * output to the debug flag, turns off channel reuse for the TAOBAO group, applies the environment
 * and app key, names the message receiver service, and registers the device. registerService is a
 * separate pass-through to ACCSManager.
 */
package com.alibaba.wireless.msg.init;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsException;
import com.taobao.accs.client.AccsConfig;
import com.taobao.accs.utl.ALog;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class AccsInit {

    public static void registerService(Context context, String serviceId,String className){
        ACCSManager.registerSerivce(context,serviceId,className);
    }

    public static void initInMultiProcess(int env) {
        com.taobao.accs.utl.ALog.setUseTlog(Global.isDebug());
        com.taobao.accs.utl.ALog.setPrintLog(Global.isDebug());
        anet.channel.util.ALog.setUseTlog(Global.isDebug());
        anet.channel.util.ALog.setPrintLog(Global.isDebug());

        AccsConfig.setChannelReuse(false, AccsConfig.ACCS_GROUP.TAOBAO);

        // Each case passes the same env value to both calls. Any value other than 0, 1 or 2
        // matches no case, so neither the environment nor the app key is set, yet the steps below
        // still run.
        switch (env) {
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
        }

        // Names, by a string, the service class that is to receive Agoo messages, and does so
        // before the register call below.
        TaobaoRegister.setAgooMsgReceiveService("com.alibaba.wireless.msg.push.TaobaoIntentService");

        try {
            // The callbacks only log the device token or the error codes. A thrown AccsException
            // is printed and swallowed, so callers get no signal that registration failed.
            TaobaoRegister.register(AppUtil.getApplication(), AppUtil.getAppKey(), null, AppUtil.getTTID(), new IRegister() {
                @Override
                public void onSuccess(String deviceToken) {
                    ALog.i("TaobaoRegister", "onSuccess", "devicetoken", deviceToken);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    ALog.i("TaobaoRegister", "onFailure", "errorcode", errorCode, "errormsg", errorMsg);

                }
            });

        } catch (AccsException e) {
            e.printStackTrace();
        }
    }

    public static void init(int env, String xiaomiId, String xiaomiKey) {
        initInMultiProcess(env);
        // Xiaomi registration runs only when both the id and the key are non-empty. Huawei
        // registration below runs in every case.
        if (!TextUtils.isEmpty(xiaomiId) && !TextUtils.isEmpty(xiaomiKey)) {
            MiPushRegistar.register(AppUtil.getApplication(), xiaomiId, xiaomiKey);
        }
        HuaWeiRegister.register(AppUtil.getApplication());
    }
}
