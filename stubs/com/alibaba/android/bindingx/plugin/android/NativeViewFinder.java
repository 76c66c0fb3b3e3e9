// Stand-in for the BindingX SDK interface com.alibaba.android.bindingx.plugin.android.NativeViewFinder. The engine itself is not here.
package com.alibaba.android.bindingx.plugin.android;

public interface NativeViewFinder {
}
