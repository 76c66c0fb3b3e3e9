// Stand-in for the Weex SDK interface com.taobao.weex.ui.view.IRenderStatus. The engine itself is not here.
package com.taobao.weex.ui.view;

public interface IRenderStatus<T> {
    default int getNaturalWidth() { return 0; }
    default int getNaturalHeight() { return 0; }
    default T getComponent() { return null; }
    default void holdComponent(T p0) { }
}
