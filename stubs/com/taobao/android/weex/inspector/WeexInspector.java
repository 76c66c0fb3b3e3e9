// Stand-in for the Weex 2 SDK class com.taobao.android.weex.inspector.WeexInspector. The engine itself is not here.
package com.taobao.android.weex.inspector;

public class WeexInspector {
}
