// Stand-in for the BindingX SDK class com.alibaba.android.bindingx.plugin.android.NativeViewUpdateService. The engine itself is not here.
package com.alibaba.android.bindingx.plugin.android;

public class NativeViewUpdateService {
    public static com.alibaba.android.bindingx.plugin.android.INativeViewUpdater findUpdater(String p0) { return null; }
}
