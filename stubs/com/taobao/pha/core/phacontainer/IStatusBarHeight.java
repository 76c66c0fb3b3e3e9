// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.phacontainer.IStatusBarHeight:
// what tells a page the height of the status bar above it (pixels). The engine itself is not here.
package com.taobao.pha.core.phacontainer;

public interface IStatusBarHeight {
    int getStatusBarHeight();
}
