/*
 * Wraps a value so it can be handed out at most once across threads: take flips the taken flag
 * atomically, and only the caller that flips it gets the value.
 */
package app.aisummary;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OnceValue<T> {
   private static transient ISurgeon $surgeonFlag;
   public final T value;
   @NotNull
    public final AtomicBoolean taken = new AtomicBoolean(false);

    public OnceValue(T value) {
      this.value = value;
   }

    // Hands out the value on the first call only; later calls get null.
    @Nullable
    public final T take() {
      ISurgeon surgeon = $surgeonFlag;
      if (InstrumentAPI.support(surgeon, "1")) {
         return (T) surgeon.surgeon$dispatch("1", new Object[]{this});
      }
      // compareAndSet moves false to true in one atomic step, so when threads race, exactly one
      // sees true and gets value. A stored null also comes back as null, the same as an
      // already-taken value.
      return taken.compareAndSet(false, true) ? value : null;
   }
}
