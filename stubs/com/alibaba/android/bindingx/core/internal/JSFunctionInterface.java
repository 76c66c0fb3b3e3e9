// Stand-in for the BindingX SDK class com.alibaba.android.bindingx.core.internal.JSFunctionInterface. The engine itself is not here.
package com.alibaba.android.bindingx.core.internal;

public class JSFunctionInterface {
}
