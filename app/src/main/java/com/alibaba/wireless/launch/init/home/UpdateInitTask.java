/*
 * Sets up the update service as the launch task "update". It first registers a
 * GlobalParamServiceProxy under the key "proxy_global_param". It then fetches UpdateService from
 * ServiceManager and starts it with the application, this install's TTID, a fixed app identifier
 * and the configured environment key.
 */
package com.alibaba.wireless.launch.init.home;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.GlobalParamServiceProxy;
import com.alibaba.wireless.update.updateversion.UpdateService;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;

public class UpdateInitTask extends BaseInitTask {
    @Override
    public void execute(String args) {
        ServiceProxyFactory.registerProxy("proxy_global_param", new GlobalParamServiceProxy(AppUtil.getApplication()));

        UpdateService updateService = (UpdateService) ServiceManager.get(UpdateService.class);
        String ttid = AppUtil.getTTID();
        updateService.initUpdate(AppUtil.getApplication(), ttid, "alibaba-android", AliConfig.getENV_KEY());
    }

    @Override
    public String getTaskName() {
        return "update";
    }


}
