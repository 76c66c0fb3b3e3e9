// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.ITitleBar. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public interface ITitleBar {
    default void updateTitleBar(android.app.Activity p0, com.taobao.pha.core.phacontainer.PHAContainerModel.Page p1) { }
    default void destroy() { }
}
