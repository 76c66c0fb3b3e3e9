// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.ui.view.IWebResourceRequest. The engine itself is not here.
package com.taobao.pha.core.ui.view;

public class IWebResourceRequest {
}
