/*
 * Holds one shared AtomicLong set to -1 at construction, so a first incrementAndGet returns 0.
 */
package app.collect;

import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

public final class SequenceCounter {

   @NotNull
   public final AtomicLong counter = new AtomicLong();

   /**
    * 构造方法，初始化计数器为 -1。
    */
   public SequenceCounter() {
      counter.set(-1);
   }
}
