/*
 * A scene-name variant built with "209619" that reads sceneName from the inherited variation set,
 * falling back to a constant string.
 */
package com.alibaba.wireless.home.v10.data.homeab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class HomeChildSceneNameNewGroup extends AbstractGroupD implements IHomeChildSceneNameGroup {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public HomeChildSceneNameNewGroup() {
        super("209619","AB_","4431");
    }

    @Override
    public String sceneName() {
        // With no "sceneName" variation the constant is returned directly; with one, that same
        // constant is still passed to getValueAsString.
        if (mVariationSet.contains("sceneName")){
            return mVariationSet.getVariation("sceneName").getValueAsString("pegasus_1297495");
        }
        return "pegasus_1297495";
    }
}
