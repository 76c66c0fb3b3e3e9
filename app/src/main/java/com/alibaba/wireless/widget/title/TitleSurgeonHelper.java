/*
 * Declares only a private static surgeon hook field and no methods.
 */
package com.alibaba.wireless.widget.title;

import com.alibaba.surgeon.bridge.ISurgeon;

public final class TitleSurgeonHelper {
    private static transient ISurgeon $surgeonFlag;
}
