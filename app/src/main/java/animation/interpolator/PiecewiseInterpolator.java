/*
 * Maps animation progress to a value by straight-line interpolation between evenly spaced key
 * values. Input at or past either end is clamped to exactly 0 or 1.
 */
package animation.interpolator;

import android.view.animation.Interpolator;

public abstract class PiecewiseInterpolator implements Interpolator {
    public final float[] mKeyValues;
    public final float mSegmentWidth;

    public PiecewiseInterpolator(final float[] keyValues) {
        mKeyValues = keyValues;
        // Each of the n - 1 segments spans 1 / (n - 1) of the input, for example 0.25 for five
        // keys; at least two keys are needed for a segment to exist.
        this.mSegmentWidth = 1f / (keyValues.length - 1);
    }

    @Override
    public final float getInterpolation(float elapsed) {
        if (elapsed >= 1.0f) {
            return 1.0f;
        }
        if (elapsed <= 0.0f) {
            return 0.0f;
        }

        // Example with five keys: elapsed 0.6 gives 2.4, so start is 2, and (0.6 - 0.5) / 0.25 =
        // 0.4 of the way from key 2 to key 3. The min keeps start + 1 inside the array.
        final int start = Math.min((int) (elapsed * (mKeyValues.length - 1)), mKeyValues.length - 2);
        final float segmentElapsed = (elapsed - start * mSegmentWidth) / mSegmentWidth;
        // linear interpolation between the two key values of the segment
        return (mKeyValues[start + 1] - mKeyValues[start]) * segmentElapsed + mKeyValues[start];
    }
}
