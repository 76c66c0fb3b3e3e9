/*
 * A scene-name variant built with "backup" and "4431"; sceneName returns a fixed string and,
 * unlike the New and Old groups, reads no variation data.
 */
package com.alibaba.wireless.home.v10.data.homeab;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.valve.AbstractGroupD;

public class HomeChildSceneNameBackupGroup extends AbstractGroupD implements IHomeChildSceneNameGroup {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public HomeChildSceneNameBackupGroup() {
        super("backup", "AB_", "4431");
    }

    @Override
    public String sceneName() {
        return "pegasus_779747";
    }
}
