/*
 * Final class whose only member is a private static ISurgeon field.
 */
package buyerorder.event;

import com.alibaba.surgeon.bridge.ISurgeon;

public final class InstrumentFlags {
    private static transient ISurgeon $surgeonFlag;
}
