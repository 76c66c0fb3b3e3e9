// Stand-in for the class com.taobao.avplayer.component.DWComponentFactory of the video player SDK (DW player, com.taobao.avplayer), joined to the tree's copy of the same class, com.taobao.avplayer.core.component.DWComponentFactory (src/main/java/com/taobao/avplayer/core/component/DWComponentFactory.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.taobao.avplayer.component;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.taobaoavsdk.util.DWLogUtils;
import java.lang.reflect.Constructor;
import com.taobao.avplayer.core.component.*;

public class DWComponentFactory extends com.taobao.avplayer.core.component.DWComponentFactory {
}
