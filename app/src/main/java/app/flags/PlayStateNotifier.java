/*
 * Holds three nullable Boolean flags in one shared instance, read and written through plain
 * getters and setters with no locking or change notification.
 */
package app.flags;

import androidx.annotation.Nullable;

public final class PlayStateNotifier {
   public static final PlayStateNotifier INSTANCE = new PlayStateNotifier();
   /**
    * Starts false while the other two start true; any of the three may be set to null, so callers
    * that unbox a flag must check it first.
    */
   @Nullable
   public Boolean firstFlag = false;
   @Nullable
   public Boolean secondFlag = true;
   @Nullable
   public Boolean thirdFlag = true;

   public static PlayStateNotifier getInstance() {
      return INSTANCE;
   }

   @Nullable
   public final Boolean getFirstFlag() {
      return firstFlag;
   }

   public final void setFirstFlag(@Nullable Boolean firstFlag) {
      this.firstFlag = firstFlag;
   }

   @Nullable
   public final Boolean getSecondFlag() {
      return secondFlag;
   }

   public final void setSecondFlag(@Nullable Boolean secondFlag) {
      this.secondFlag = secondFlag;
   }

   @Nullable
   public final Boolean getThirdFlag() {
      return this.thirdFlag;
   }

   public final void setThirdFlag(@Nullable Boolean thirdFlag) {
      this.thirdFlag = thirdFlag;
   }
}
