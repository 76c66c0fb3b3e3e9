/*
 * Declares only a private static transient ISurgeon field, with no methods.
 */
package app.surgeon.holder;

import com.alibaba.surgeon.bridge.ISurgeon;

public final class SurgeonFlagHolder {
    private static transient ISurgeon $surgeonFlag;
}
