// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). What supplies the app infos and packages bundled with the app,
// keyed by app id; a package's stream is opened only when asked for.
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.resource.api.models.AppModel;

import java.io.InputStream;
import java.util.Map;

public interface RVResourcePresetProxy {
    default Map<String, AppModel> getPresetAppInfos() { return null; }
    default Map<String, PresetPackage> getPresetPackage() { return null; }

    interface InputStreamGetter {
        InputStream onGetInputStream();
    }

    class PresetPackage {
        private final String appId;
        private final String version;
        private final InputStreamGetter inputStreamGetter;

        public PresetPackage(String appId, String version, InputStreamGetter inputStreamGetter) {
            this.appId = appId;
            this.version = version;
            this.inputStreamGetter = inputStreamGetter;
        }
    }
}
