// Stand-in for the Weex SDK interface com.taobao.weex.ui.component.NestedContainer. The engine itself is not here.
package com.taobao.weex.ui.component;

public interface NestedContainer {
}
