/*
 * Configures the file uploader. It sets the uploader's context, maps the environment key to an
 * uploader environment, and registers the app key under that environment. It then installs a
 * dependency built from an environment object set to the same value.
 */
package com.alibaba.wireless.common.init.core;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.pnf.dex2jar2;
import com.uploader.export.IUploaderDependency;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;

/**
 * @desc 上传服务初始化
 */
public class AusInitTask extends BaseInitTask {

    public void execute(String from) {
        // 初始化上传信息
        uploadInit();
    }

    private void uploadInit() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        UploaderGlobal.setContext(AppUtil.getApplication());
        int env = AliConfig.getENV_KEY();
        int environment;
        // Keys 0, 1 and 2 map to themselves; any other value, such as -1 or 3, falls back to 0.
        switch (env) {
            case 0:
                environment = 0;
                break;
            case 1:
                environment = 1;
                break;
            case 2:
                environment = 2;
                break;
            default:
                environment = 0;
                break;
        }

        UploaderGlobal.putElement(environment, AliConfig.getAppKey());
        // The same environment value goes to putElement and to this environment object, so the
        // registered app key and the dependency agree.
        UploaderEnvironmentImpl2 environmentImpl = new UploaderEnvironmentImpl2(AppUtil.getApplication());
        environmentImpl.setEnvironment(environment);
        IUploaderDependency uploaderdDependency = new UploaderDependencyImpl(AppUtil.getApplication(), environmentImpl);
        UploaderGlobal.putDependency(uploaderdDependency);
    }

    @Override
    public String getTaskName() {
        return "aus";
    }
}
