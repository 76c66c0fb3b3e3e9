// Stand-in for the Weex SDK interface com.taobao.weex.ui.view.IRenderStatus. The engine itself is not here.
package com.taobao.weex.ui.view;

public interface IRenderStatus<T> {
    int getNaturalWidth();
    int getNaturalHeight();
    T getComponent();
    void holdComponent(T p0);
}
