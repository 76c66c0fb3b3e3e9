// Stand-in for the class com.taobao.avplayer.component.DWComponentWrapperManager of the video player SDK (DW player, com.taobao.avplayer), joined to the tree's copy of the same class, com.taobao.avplayer.core.component.DWComponentWrapperManager (src/main/java/com/taobao/avplayer/core/component/DWComponentWrapperManager.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.taobao.avplayer.component;

import com.taobao.avplayer.DWVideoScreenType;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import com.taobao.avplayer.core.component.*;

public class DWComponentWrapperManager extends com.taobao.avplayer.core.component.DWComponentWrapperManager {

    public DWComponentWrapperManager() {
        super();
    }
}
