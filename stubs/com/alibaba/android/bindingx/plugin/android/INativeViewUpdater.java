// Stand-in for the BindingX SDK interface com.alibaba.android.bindingx.plugin.android.INativeViewUpdater. The engine itself is not here.
package com.alibaba.android.bindingx.plugin.android;

public interface INativeViewUpdater {
    default void update(android.view.View p0, String p1, Object p2, com.alibaba.android.bindingx.core.PlatformManager.IDeviceResolutionTranslator p3, java.util.Map<String, Object> p4) { }
}
