// Stand-in for the BindingX SDK interface com.alibaba.android.bindingx.plugin.android.NativeViewFinder. The engine itself is not here.
package com.alibaba.android.bindingx.plugin.android;

public interface NativeViewFinder {
    android.view.View findViewBy(android.view.View p0, String p1);
}
