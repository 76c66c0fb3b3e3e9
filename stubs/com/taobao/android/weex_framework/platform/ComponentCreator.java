// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.platform.ComponentCreator: makes one
// platform component for an instance (SimpleComponentHolder.DefaultComponentCreator implements it). The engine itself is not here.
package com.taobao.android.weex_framework.platform;

import android.content.Context;

public interface ComponentCreator {
    Object create(Context context, int instanceId);
}
