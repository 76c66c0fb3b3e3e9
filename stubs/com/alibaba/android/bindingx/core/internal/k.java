// Stand-in for the BindingX SDK class com.alibaba.android.bindingx.core.internal.k. The engine itself is not here.
package com.alibaba.android.bindingx.core.internal;

public class k {
}
