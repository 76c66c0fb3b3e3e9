/*
 * Immutable value pairing an int index with a stable flag, compared by value. Each accessor and
 * Object override first asks InstrumentAPI.support whether the static ISurgeon hook takes its id.
 * If it does, the call goes to surgeon$dispatch with this, plus the other object for equals, and
 * that result is cast and returned. Otherwise the method's own body runs.
 */
package app.aisummary;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InsertionPoint {
   /**
    * Static hook shared by all instances. Each method copies it into a local first, so the support
    * check and the dispatch use the same reference.
    */
   private static transient ISurgeon $surgeonFlag;
   public final int index;
   public final boolean isStable;

    public InsertionPoint(int index, boolean isStable) {
      this.index = index;
      this.isStable = isStable;
   }

    public final int getIndex() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
      }
      return this.index;
   }

    public final boolean isStable() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "2")) {
         return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
      }
      return this.isStable;
   }

    @Override
    public final boolean equals(@Nullable Object other) {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "8")) {
         return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, other});
      }
      if (this == other) {
         return true;
      }
      // instanceof is false for null, so equals(null) returns false without a field access.
      if (!(other instanceof InsertionPoint)) {
         return false;
      }
      InsertionPoint point = (InsertionPoint) other;
      if (this.index != point.index) {
         return false;
      }
      return this.isStable == point.isStable;
   }

    @Override
    public final int hashCode() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "7")) {
         return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this});
      }
      // Combines both fields with the usual 31 multiplier, so equal points hash equal. For
      // example, index 4 with isStable true gives 4*31+1 = 125.
      int result = this.index;
      result = result * 31 + (this.isStable ? 1 : 0);
      return result;
   }

    @Override
    @NotNull
    public final String toString() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "6")) {
         return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
      }
      return "InsertionPoint(index=" + this.index + ", isStable=" + this.isStable + ')';
   }
}
