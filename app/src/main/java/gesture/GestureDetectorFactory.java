/*
 * Builds the touch detector as a ScaleAwareGestureDetector and attaches the given listener before
 * returning it as a GestureDetector. When the surgeon flag supports id "1", the dispatched result
 * is returned instead.
 */
package gesture;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.photopicker.photoview.gestures.GestureDetector;
import com.alibaba.wireless.photopicker.photoview.gestures.OnGestureListener;

public final class GestureDetectorFactory {
    private static transient ISurgeon $surgeonFlag;

    public static GestureDetector create(Context context, OnGestureListener onGestureListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (GestureDetector) iSurgeon.surgeon$dispatch("1", new Object[]{context, onGestureListener});
        }
        BaseGestureDetector baseGestureDetector = new ScaleAwareGestureDetector(context);
        baseGestureDetector.setOnGestureListener(onGestureListener);
        return baseGestureDetector;
    }
}
