/*
 * Static hooks called at runtime creation, component init, first render, and before, during and
 * after handling an action; every body is empty, so calling them has no effect.
 */
package com.taobao.message.lab.comfrm.inner;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.Component;
import com.taobao.message.lab.comfrm.core.State;

public class Aspect {
    public static void startCreateRuntime(){}
    public static void componentInited(Component component,State state){}
    public static void firstRender(){}
    public static void startHandleAction(Action action,State state){}
    public static void stateChanged(Component comp,Action action,State pre,State cur){}
    public static void endHandleAction(Action action,State state){}

}
