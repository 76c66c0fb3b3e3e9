/*
 * Declares only a private static ISurgeon slot and no methods.
 */
package common;

import com.alibaba.surgeon.bridge.ISurgeon;

public final class SurgeonFlags {
    private static transient ISurgeon $surgeonFlag;
}
