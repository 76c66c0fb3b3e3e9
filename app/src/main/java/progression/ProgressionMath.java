/*
 * Computes the last value that an int progression actually reaches when stepping from start toward
 * end with a nonzero step.
 */
package progression;

import kotlin.PublishedApi;

public final class ProgressionMath {
  @PublishedApi
  public static final int lastElement(final int start, int end, final int step) {
    if (step > 0) {
      if (start < end) {
        // Pull the end back onto the step grid that starts at start.
        int endMod = end % step;
        int normalizedEnd = endMod < 0 ? endMod + step : endMod;
        int startMod = start % step;
        int diff = (normalizedEnd - (startMod < 0 ? startMod + step : startMod)) % step;
        // For start 0, end 10, step 3: endMod is 1, startMod is 0 and diff is 1, so end becomes 9,
        // the last of 0, 3, 6, 9.
        end -= diff < 0 ? diff + step : diff;
      }
    } else {
      // Reached only with step <= 0, so this test catches exactly a zero step.
      if (step >= 0) {
        throw new IllegalArgumentException("Step is zero.");
      }
      if (start > end) {
        // Mirror case: for start 10, end 0, step -3, diff is (1 - 0) % 3 = 1, so end rises to 1,
        // the last of 10, 7, 4, 1.
        int positiveStep = -step;
        int startMod = start % positiveStep;
        int normalizedStart = startMod < 0 ? startMod + positiveStep : startMod;
        int endMod = end % positiveStep;
        int diff = (normalizedStart - (endMod < 0 ? endMod + positiveStep : endMod)) % positiveStep;
        end += diff < 0 ? diff + positiveStep : diff;
      }
    }
    return end;
  }
}
