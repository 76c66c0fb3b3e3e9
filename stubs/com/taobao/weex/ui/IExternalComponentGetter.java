// Stand-in for the Weex SDK interface com.taobao.weex.ui.IExternalComponentGetter. The engine itself is not here.
package com.taobao.weex.ui;

public interface IExternalComponentGetter {
    Class getExternalComponentClass(String p0, com.taobao.weex.WXSDKInstance p1);
}
