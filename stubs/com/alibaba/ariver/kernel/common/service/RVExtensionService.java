// Stand-in for the mini-app container SDK (ariver) interface com.alibaba.ariver.kernel.common.service.RVExtensionService:
// hands out the extension manager that keeps the app's extensions.
package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.api.extension.ExtensionManager;

public interface RVExtensionService {
    default ExtensionManager getExtensionManager() {
        return ExtensionManager.shared();
    }
}
