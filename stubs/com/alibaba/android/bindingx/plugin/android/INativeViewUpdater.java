// Stand-in for the BindingX SDK interface com.alibaba.android.bindingx.plugin.android.INativeViewUpdater. The engine itself is not here.
package com.alibaba.android.bindingx.plugin.android;

public interface INativeViewUpdater {
}
