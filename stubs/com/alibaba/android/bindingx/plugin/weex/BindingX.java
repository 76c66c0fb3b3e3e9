// Stand-in for the BindingX SDK class com.alibaba.android.bindingx.plugin.weex.BindingX. The engine itself is not here.
package com.alibaba.android.bindingx.plugin.weex;

public class BindingX {
    public static void register() { }
}
