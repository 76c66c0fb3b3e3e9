/*
 * Carries one static ISurgeon field and nothing else.
 */
package app.surgeon;

import com.alibaba.surgeon.bridge.ISurgeon;

public final class SurgeonFlags {
    private static transient ISurgeon $surgeonFlag;
}
