// Stand-in for the Weex 2 SDK class com.taobao.android.weex.WeexModuleInterface. The engine itself is not here.
package com.taobao.android.weex;

public class WeexModuleInterface {
    public WeexInstance getInstance() { return null; }
}
