// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.ui.view.IH5WebViewFactory. The engine itself is not here.
package com.taobao.pha.core.ui.view;

public interface IH5WebViewFactory {
}
