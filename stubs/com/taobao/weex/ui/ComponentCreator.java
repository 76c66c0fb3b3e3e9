// Stand-in for the Weex SDK interface com.taobao.weex.ui.ComponentCreator. The engine itself is not here.
package com.taobao.weex.ui;

public interface ComponentCreator {
    Object createInstance(com.taobao.weex.WXSDKInstance p0, com.taobao.weex.ui.component.WXVContainer p1, com.taobao.weex.ui.action.BasicComponentData p2) throws IllegalAccessException, java.lang.reflect.InvocationTargetException, InstantiationException;
}
