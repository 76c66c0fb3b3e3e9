/*
 * Sets up the push channel client in a fixed order: foreground and background tracking on the
 * application, log output chosen by the debug flag, channel reuse turned off for the TAOBAO group,
 * then the subclass's process and login hooks, and last the default client config's privacy-info
 * flag forced to false. Subclasses supply process setup, login setup and service registration.
 */
package com.alibaba.wireless.im.init;

import android.content.Context;

import com.alibaba.wireless.msg.init.PhoneKey;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.client.AccsConfig;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.ForeBackManager;

import java.lang.reflect.Field;

import logging.GlobalFlags;

abstract public class BaseAccsInit {

    public void init(int env, PhoneKey phoneKey) {

        ForeBackManager.getManager().initialize(AppUtil.getApplication());
        // Debug builds print logs to the console; other builds route them to tlog instead, for
        // both the accs and the network ALog classes.
        ALog.setUseTlog(!GlobalFlags.isDebuggable());
        anet.channel.util.ALog.setUseTlog(!GlobalFlags.isDebuggable());
        ALog.setPrintLog(GlobalFlags.isDebuggable());
        anet.channel.util.ALog.setUseTlog(!GlobalFlags.isDebuggable());
        anet.channel.util.ALog.setPrintLog(GlobalFlags.isDebuggable());
        AccsConfig.setChannelReuse(false, AccsConfig.ACCS_GROUP.TAOBAO);
        initInMultiProcess(env);
        initLoginSetting();

        AccsClientConfig config32 = AccsClientConfig.getConfigByTag("default");
        try {
            // The flag is written by reflection on the declared field; if the field is missing or
            // access fails, the stack trace is printed and init returns normally with the flag
            // unchanged.
            Field f = AccsClientConfig.class.getDeclaredField("mPrivacyInfoEnable");
            f.setAccessible(true);
            f.set(config32, Boolean.FALSE);
            f.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    abstract public void initInMultiProcess(int env);

    abstract public void initLoginSetting();

    abstract public void registerService(Context context, String configTag, String serviceId);
}
