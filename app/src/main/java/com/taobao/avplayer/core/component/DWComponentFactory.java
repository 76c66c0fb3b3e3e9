/*
 * Builds a DWComponent by reflection, passing the context, interactive object and screen type to
 * the first public three-parameter constructor that can accept them. The result is null when a
 * required argument is missing, no constructor matches, or construction throws.
 */
package com.taobao.avplayer.core.component;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.taobaoavsdk.util.DWLogUtils;

import java.lang.reflect.Constructor;

public class DWComponentFactory {
    public static DWComponent newInstance(Class<? extends DWComponent> componentClass,
                                          DWContext context, DWInteractiveObject dwObject, DWVideoScreenType screenType) {
        // The screen type is not checked, so a null screen type still reaches the constructor.
        if (componentClass == null || context == null || dwObject == null)
            return null;
        DWComponent component = null;
        try {
            boolean componentType = DWComponent.class.isAssignableFrom(componentClass);
            if (!componentType)
                return null;
            Constructor[] constructors = componentClass.getConstructors();
            int length = constructors.length;
            if (length <= 0)
                return null;
            // Use the first public constructor taking (DWContext, DWInteractiveObject, DWVideoScreenType)
            for (int i = 0; i < length; i++) {
                Constructor constructor = constructors[i];
                Class[] parameterTypes = constructor.getParameterTypes();
                if (parameterTypes != null && parameterTypes.length == 3) {
                    // Each declared parameter type must equal or be a supertype of the argument's
                    // type, so a constructor taking (Object, DWInteractiveObject,
                    // DWVideoScreenType) also matches.
                    boolean contextResult = parameterTypes[0].isAssignableFrom(DWContext.class);
                    boolean eventResult = parameterTypes[1].isAssignableFrom(DWInteractiveObject.class);
                    boolean screenResult = parameterTypes[2].isAssignableFrom(DWVideoScreenType.class);
                    if (contextResult && eventResult && screenResult) {
                        component = componentClass.getConstructor(
                                parameterTypes[0], parameterTypes[1], parameterTypes[2])
                                .newInstance(context, dwObject, screenType);
                        // getConstructors returns constructors in no fixed order, so when several
                        // match, which one is used is not determined.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including one thrown by the constructor itself, leaves the component
            // null.
            if (DWSystemUtils.isApkDebuggable())
                DWLogUtils.getStackTrace(e);
        }
        return component;
    }
}
