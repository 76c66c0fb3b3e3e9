/*
 * A scene-name variant built with "209618" that reads sceneName from the inherited variation set,
 * falling back to a constant.
 */
package com.alibaba.wireless.home.v10.data.homeab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class HomeChildSceneNameOldGroup extends AbstractGroupD implements IHomeChildSceneNameGroup {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public HomeChildSceneNameOldGroup() {
        super("209618","AB_","4431");
    }

    @Override
    public String sceneName() {
        // The fallback here equals the fixed value returned by HomeChildSceneNameBackupGroup;
        // without the variation it is returned directly.
        if (mVariationSet.contains("sceneName")){
            return mVariationSet.getVariation("sceneName").getValueAsString("pegasus_779747");
        }
        return "pegasus_779747";
    }
}
