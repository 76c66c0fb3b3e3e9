// Stand-in for the Weex SDK interface com.taobao.weex.ui.view.IWebView. The engine itself is not here.
package com.taobao.weex.ui.view;

public interface IWebView {
}
