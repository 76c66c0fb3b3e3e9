// Stand-in for the ability kit SDK (tbabilitykit) class com.taobao.android.tbabilitykit.weex.pop.render.TAKWeexRender. The engine itself is not here.
package com.taobao.android.tbabilitykit.weex.pop.render;

public class TAKWeexRender {
}
