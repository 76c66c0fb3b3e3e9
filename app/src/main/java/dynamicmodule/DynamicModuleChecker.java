package dynamicmodule;

import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;

import java.util.Collections;

/** Whether the dynamic media module ("sdk_dynamic_taopai") that the camera pages need is loaded. */
public final class DynamicModuleChecker {
    private DynamicModuleChecker() {
    }

    public static boolean isReady() {
        return CigsawInstaller.INSTANCE.moduleLoaded(Collections.singletonList("sdk_dynamic_taopai"));
    }
}
