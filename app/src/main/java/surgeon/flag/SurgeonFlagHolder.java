/*
 * Holds only the static surgeon hook field and has no methods.
 */
package surgeon.flag;

import com.alibaba.surgeon.bridge.ISurgeon;

public final class SurgeonFlagHolder {
   private transient static ISurgeon $surgeonFlag;
}
