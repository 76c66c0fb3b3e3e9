// Stand-in for the Weex SDK interface com.taobao.weex.ui.component.Scrollable (a scrolling component). The engine itself is not here.
package com.taobao.weex.ui.component;

public interface Scrollable {
}
