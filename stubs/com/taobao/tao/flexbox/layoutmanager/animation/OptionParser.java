// Stand-in for the TNode layout-manager SDK class OptionParser: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.animation;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine;

public class OptionParser {
    /**
     * The animation options of the target node. The SDK's option format is not here, so the
     * option has no styles: the animation built from it changes nothing.
     */
    public static AnimationOption parseOption(TNodeEngine engine, int target, JSONObject options) {
        return new AnimationOption();
    }
}
