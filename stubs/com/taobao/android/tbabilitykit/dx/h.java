// Stand-in for the ability kit SDK (tbabilitykit) class com.taobao.android.tbabilitykit.dx.h. The engine itself is not here.
package com.taobao.android.tbabilitykit.dx;

public class h {
}
