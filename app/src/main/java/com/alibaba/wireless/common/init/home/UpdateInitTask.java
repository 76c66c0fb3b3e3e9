/*
 * Startup task that registers a GlobalParamServiceProxy under "proxy_global_param", then calls
 * UpdateService.initUpdate with the Application, the TTID, a fixed client string and the
 * environment key.
 */
package com.alibaba.wireless.common.init.home;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.update.updateversion.UpdateService;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.pnf.dex2jar2;

public class UpdateInitTask extends BaseInitTask {
    @Override
    public void execute(String name) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        GlobalParamServiceProxy mGlobalParamServiceProxy = new GlobalParamServiceProxy(AppUtil.getApplication());
        ServiceProxyFactory.registerProxy("proxy_global_param", mGlobalParamServiceProxy);

        // The ServiceManager result is used without a null check, so UpdateService must already be
        // registered or initUpdate throws NullPointerException.
        UpdateService mUpdateService = (UpdateService) ServiceManager.get(UpdateService.class);
        String ttid = AppUtil.getTTID();
        mUpdateService.initUpdate(AppUtil.getApplication(), ttid, "alibaba-android", AliConfig.getENV_KEY());
    }

    @Override
    public String getTaskName() {
        return "update";
    }
}
