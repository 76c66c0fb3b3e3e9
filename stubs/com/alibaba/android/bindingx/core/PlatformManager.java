// Stand-in for the BindingX SDK class com.alibaba.android.bindingx.core.PlatformManager. The engine itself is not here.
package com.alibaba.android.bindingx.core;

public class PlatformManager {
    public static interface IDeviceResolutionTranslator {
    }
}
