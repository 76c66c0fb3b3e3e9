/*
 * Configures the uploader library at startup. It sets the application context, registers the app
 * key under an environment derived from the configured environment key, and installs a dependency
 * object that wraps a matching environment.
 */
package com.alibaba.wireless.launch.init.core;

import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.uploader.export.IUploaderDependency;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;

public class AusInitTask extends BaseInitTask {

    @Override
    public void execute(String action) {
        uploadInit();
    }

    private void uploadInit() {
        UploaderGlobal.setContext(AppUtil.getApplication());
        int env = AliConfig.getENV_KEY();
        int environment;
        // Keys 0, 1 and 2 pass through unchanged; any other value, such as 7, falls back to 0.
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
        // The element and the environment object receive the same derived value, and the
        // dependency is installed after both are set.
        UploaderGlobal.putElement(environment, AliConfig.getAppKey());
        UploaderEnvironmentImpl2 uploaderEnvironment = new UploaderEnvironmentImpl2(AppUtil.getApplication());
        uploaderEnvironment.setEnvironment(environment);
        IUploaderDependency uploaderdDependency = new UploaderDependencyImpl(AppUtil.getApplication(), uploaderEnvironment);
        UploaderGlobal.putDependency(uploaderdDependency);
    }

    @Override
    public String getTaskName() {
        return "aus";
    }
}
