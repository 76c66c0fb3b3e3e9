/*
 * Its single method calls four registration functions from the annotation package in a fixed
 * order, both DX ones before both native ones, and the object holds no state of its own.
 */
package com.alibaba.wireless.cyber.v2.component

import com.alibaba.wireless.cyber.v2.annotation.registerAllDXComponents_divine_category_plus
import com.alibaba.wireless.cyber.v2.annotation.registerAllDXComponents_divine_private_domain
import com.alibaba.wireless.cyber.v2.annotation.registerAllNativeComponents_divine_category_plus
import com.alibaba.wireless.cyber.v2.annotation.registerAllNativeComponents_divine_private_domain

internal object RendererRegistrarLoader {

    fun loadRegistrars() {
        registerAllDXComponents_divine_category_plus();
        registerAllDXComponents_divine_private_domain();
        registerAllNativeComponents_divine_category_plus();
        registerAllNativeComponents_divine_private_domain();
    }

}
