/*
 * Holds a single static boolean switch, false until some caller sets it.
 */
package com.alibaba.wireless.shop.component.impl;

import kotlin.jvm.JvmField;

public final class ComponentFlags {
    @JvmField
    public static boolean enabled;
}
