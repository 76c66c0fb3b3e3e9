/*
 * Registers for the activity-helper create-finished point but does nothing: initialisation,
 * finalisation and the create-finished callback all have empty bodies, so the app, activity and
 * start bundle it receives are ignored.
 */
package com.alibaba.ariver.tools.extension;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.point.activity.ActivityHelperOnCreateFinishedPoint;
import com.alibaba.wireless.belrevia.Dog;

public class RVToolsActivityHelperOnCreateFinishedExtension implements ActivityHelperOnCreateFinishedPoint {

    static {
        Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onActivityHelperOnCreateFinished(App app, FragmentActivity activity, StartClientBundle startClientBundle) {
    }

}
