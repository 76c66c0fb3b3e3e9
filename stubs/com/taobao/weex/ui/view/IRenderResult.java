// Stand-in for the Weex SDK interface com.taobao.weex.ui.view.IRenderResult. The engine itself is not here.
package com.taobao.weex.ui.view;

public interface IRenderResult<T> {
}
