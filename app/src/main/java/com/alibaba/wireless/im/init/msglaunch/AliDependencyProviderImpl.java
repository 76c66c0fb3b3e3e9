/*
 * Keeps the default dependencies but swaps in a monitor provider that also writes each reported
 * error to MsgLog before handing it to the default monitor.
 */
package com.alibaba.wireless.im.init.msglaunch;

import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.launcher.provider.DefaultDependencyProviderImpl;
import com.taobao.message.launcher.provider.DefaultMonitorProvider;

import java.util.HashMap;
import java.util.Map;

public class AliDependencyProviderImpl extends DefaultDependencyProviderImpl {

    public AliDependencyProviderImpl(EnvParamsProvider envParamsProvider) {
        super(envParamsProvider);
    }

    @Override
    public MonitorProvider getMonitorProvider() {
        // A new AliMonitorProvider is returned on each call; the private constructor is reachable
        // here because the class is nested.
        return new AliMonitorProvider();
    }

    public static class AliMonitorProvider extends DefaultMonitorProvider{

        private AliMonitorProvider() {}

        @Override
        public void monitorError(MonitorErrorParam errorParam) {
            // The map holds "foreground" as "true" or "false", "msg", then each extInfo entry as a
            // string. An extInfo key named "msg" or "foreground" overwrites those. For example,
            // extInfo {code: 5} adds "code" = "5".
            Map<String,String> errorArgs = new HashMap<>(4);
            boolean isForeground = !Env.isAppBackground();
            errorArgs.put("foreground",isForeground+"");
            errorArgs.put("msg",errorParam.errorMsg);
            if(errorParam.extInfo!=null && !errorParam.extInfo.isEmpty()){
                for(Map.Entry<String ,Object> entry : errorParam.extInfo.entrySet()){
                    errorArgs.put(entry.getKey(),String.valueOf(entry.getValue()));
                }
            }

            // 上报到log
            MsgLog.e(errorParam.point,errorParam.errorCode,errorParam.errorMsg,errorParam.module,errorArgs);
            // The error is logged first and then passed unchanged to the default monitor.
            super.monitorError(errorParam);
        }
    }
}
