// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.ITabBarHandler. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public interface ITabBarHandler {
    <T> T selectTab(int p0, String p1, String p2, boolean p3);
}
