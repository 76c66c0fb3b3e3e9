/*
 * Holds only a static ISurgeon field and has no methods.
 */
package com.alibaba.wireless.bobo.runtime;

import com.alibaba.surgeon.bridge.ISurgeon;

public final class RuntimeSurgeonHolder {
    private static transient ISurgeon $surgeonFlag;
}
