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

    /**
     * The older form: makes the component through its public constructor taking (player instance, Context, older
     * DWInteractiveObject, boolean portrait). Any null argument but the instance, or any failure, yields null.
     */
    public static com.taobao.avplayer.component.DWComponent newInstance(Class<? extends com.taobao.avplayer.component.DWComponent> componentClass,
                                          Object dwInstance, android.content.Context context,
                                          com.taobao.avplayer.protocol.DWInteractiveObject dwObject, boolean isPortrait) {
        if (componentClass == null || context == null || dwObject == null)
            return null;
        try {
            for (Constructor constructor : componentClass.getConstructors()) {
                Class[] parameterTypes = constructor.getParameterTypes();
                if (parameterTypes.length == 4
                        && (dwInstance == null || parameterTypes[0].isInstance(dwInstance))
                        && parameterTypes[1].isAssignableFrom(context.getClass())
                        && parameterTypes[2].isAssignableFrom(dwObject.getClass())
                        && parameterTypes[3] == boolean.class) {
                    return (com.taobao.avplayer.component.DWComponent) constructor.newInstance(dwInstance, context, dwObject, isPortrait);
                }
            }
        } catch (Exception e) {
            if (DWSystemUtils.isApkDebuggable())
                DWLogUtils.getStackTrace(e);
        }
        return null;
    }
}
