/*
 * Builds the start parameters for offline tools mode, which RVTools uses for the
 * START_BY_OTHER_TOOLS channel. No link group is needed, the role is always INNER_USER, and the
 * app's model and the given bundle are passed through unchanged.
 */
package com.alibaba.ariver.tools;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.RVToolsStartParam;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.wireless.belrevia.Dog;

@Keep
class RVToolsOfflineModeInitializer {

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    static RVToolsStartParam parseStartParam(App app, StartClientBundle startClientBundle) {
        // Use the app's own AppModel in offline mode.
        AppModel appModel = app.getData(AppModel.class, false);
        // Unlike the online initializer, this has no empty-link-group case that returns null.
        return new RVToolsStartParam.Builder()
                .appModel(appModel)
                .role(Role.INNER_USER)
                .startMode(RVToolsStartMode.OFFLINE)
                .startClientBundle(startClientBundle)
                .build();
    }
}
