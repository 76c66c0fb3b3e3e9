// Stand-in for the Weex SDK interface com.taobao.weex.ui.ComponentCreator. The engine itself is not here.
package com.taobao.weex.ui;

public interface ComponentCreator {
}
