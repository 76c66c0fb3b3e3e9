/*
 * Holds only a static ISurgeon field and declares no other members.
 */
package app.locale;

import com.alibaba.surgeon.bridge.ISurgeon;

public final class LocaleFlagHolder {
   private static transient ISurgeon $surgeonFlag;
}
