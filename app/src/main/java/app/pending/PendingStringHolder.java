package app.pending;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Singleton holder for a pending string.
 */
public final class PendingStringHolder {
  private static transient ISurgeon $surgeonFlag;
  @Nullable
  public static volatile String pendingString;
  @NotNull
  public static final PendingStringHolder INSTANCE = new PendingStringHolder();

  /**
   * Reads and clears the value in one call, so a second take returns null until it is set again.
   * The read and the clear happen together under the lock that the setter also holds.
   */
  @Nullable
  public final String takePendingString() {
      // When the instrumentation hook supports method "3", the hook's result replaces the local
      // logic entirely.
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "3")) {
          return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
      }
      String str;
      synchronized (PendingStringHolder.class) {
          str = pendingString;
          pendingString = null;
      }
      return str;
  }

  public final void setPendingString(@Nullable String str) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
          surgeon.surgeon$dispatch("1", new Object[]{this, str});
          return;
      }
      // Overwrites any value not yet taken; null clears it.
      synchronized (PendingStringHolder.class) {
          pendingString = str;
      }
  }
}
