// Stand-in for the Weex SDK interface com.taobao.weex.ui.IExternalModuleGetter. The engine itself is not here.
package com.taobao.weex.ui;

public interface IExternalModuleGetter {
    Class getExternalModuleClass(String p0, android.content.Context p1);
}
