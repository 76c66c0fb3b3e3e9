/*
 * One-time launch task that sets up the ACCS channel and then the buyer IM. It reads the Mi and
 * OPPO push credentials from ConfigProvider and wraps them in a PhoneKey for BuyerAccsInit.init.
 * It then registers four service ids against receiver service class names. Last, it initialises
 * BuyerIMInit with a map of push and IM keys. BuyerAccsInit.init runs before any registerService
 * call, and IM setup comes after all registrations.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.im.init.BuyerAccsInit;
import com.alibaba.wireless.im.init.BuyerIMInit;
import com.alibaba.wireless.msg.init.PhoneKey;
import com.alibaba.wireless.util.AliConfigHolder;
import com.taobao.android.launcher.biz.task.OneTimeTask;
import config.ConfigProvider;

import java.util.HashMap;

public class InitAccsTask extends OneTimeTask {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    public static final String MI_ID = "YOUR_MI_APP_ID";
    public static final String MI_KEY = "YOUR_MI_APP_KEY";
    private static final String OPPO_APPKEY = "YOUR_OPPO_APP_KEY";
    private static final String OPPO_APPSECRET = "YOUR_OPPO_APP_SECRET";

    public InitAccsTask(String taskName) {
        super(taskName);
    }

    @Override // com.taobao.android.launcher.biz.task.LaunchTask
    public void run(Application application, HashMap<String, Object> env) {
        ISurgeon proxy = $surgeonFlag;
        if (InstrumentAPI.support(proxy, "1")) {
            proxy.surgeon$dispatch("1", new Object[]{this, application, env});
            return;
        }
        // Each credential is read with the class constant as the first argument and a lowercase
        // config key as the second, and the result is cast to String.
        String miId = (String) ConfigProvider.get(MI_ID, "mi_id");
        String miKey = (String) ConfigProvider.get(MI_KEY, "mi_key");
        String oppoAppKey = (String) ConfigProvider.get(OPPO_APPKEY, "oppo_appkey");
        String oppoAppSecret = (String) ConfigProvider.get(OPPO_APPSECRET, "oppo_appsecret");
        PhoneKey phoneKey = new PhoneKey();
        phoneKey.MI = new PhoneKey.MI(miId, miKey);
        phoneKey.OPPO = new PhoneKey.OPPO(oppoAppKey, oppoAppSecret);
        // The local variable has the same name as its class, so the BuyerAccsInit calls below are
        // instance calls, not static ones.
        BuyerAccsInit BuyerAccsInit = new BuyerAccsInit();
        BuyerAccsInit.init(AliConfigHolder.getEnvKey(), phoneKey);
        // powermsg and pmmonitor are routed to the same AccsReceiverService class.
        BuyerAccsInit.registerService(application, "powermsg", "com.alibaba.wireless.livecore.AccsReceiverService");
        BuyerAccsInit.registerService(application, "pmmonitor", "com.alibaba.wireless.livecore.AccsReceiverService");
        BuyerAccsInit.registerService(application, "motu-remote", "com.alibaba.wireless.v5.service.AccsTlogService");
        BuyerAccsInit.registerService(application, "orange", "com.taobao.orange.accssupport.OrangeAccsService");
        // This map carries the push and IM app keys that BuyerIMInit is initialised with.
        HashMap<String, Object> accsInitInfos = new HashMap<>();
        // The Mi key and id are fetched from ConfigProvider again instead of reusing miKey and
        // miId, and they are stored without a String cast.
        accsInitInfos.put("key_mi_push_app_key", ConfigProvider.get(MI_KEY, "mi_key"));
        accsInitInfos.put("key_mi_push_app_id", ConfigProvider.get(MI_ID, "mi_id"));
        // The fallbacks are the IM app key and id that BaseIMInit uses when none is given; the id
        // fallback is an Integer, so the stored value is an Integer rather than a String.
        accsInitInfos.put("appkey", ConfigProvider.get("23426218", "im_app_key"));
        accsInitInfos.put("appid", ConfigProvider.get(149383, "im_app_id"));
        // This call runs only after every ACCS service above has been registered.
        BuyerIMInit.getInstance().init(application, accsInitInfos);
    }
}
