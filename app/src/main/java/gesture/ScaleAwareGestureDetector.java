/*
 * Adds pinch-zoom reporting on top of single-pointer drag and fling. Every touch event goes first
 * to an Android ScaleGestureDetector and then to SinglePointerGestureDetector's handling, so one
 * event can produce both an onScale and an onDrag callback. Scale changes reach the same listener
 * that receives drags, with the factor and focus point, and isScaling reports whether the platform
 * detector has a pinch in progress.
 */
package gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@TargetApi(8)
public final class ScaleAwareGestureDetector extends SinglePointerGestureDetector {
    private static transient ISurgeon $surgeonFlag = null;
    public final ScaleGestureDetector scaleDetector;

    public ScaleAwareGestureDetector(Context context) {
        super(context);
        // Passes platform scale callbacks to the shared listener, which must already be set; the
        // factory sets it before returning the detector.
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            private static transient ISurgeon $surgeonFlag = null;

            @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
            public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, scaleGestureDetector})).booleanValue();
                }
                // The factor is relative to the previous scale event. For example, a span growing
                // from 100 to 110 px gives 1.1, which is passed on with the focus x and y.
                float scaleFactor = scaleGestureDetector.getScaleFactor();
                // NaN or infinite factors are not forwarded. Returning false tells
                // ScaleGestureDetector the event was not handled, so it keeps accumulating the
                // span change until a later event is handled.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }
                ScaleAwareGestureDetector.this.listener.onScale(scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
                return true;
            }

            @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
            public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                ISurgeon iSurgeon = $surgeonFlag;
                // Returns true so the platform detector accepts every pinch start.
                return InstrumentAPI.support(iSurgeon, "2") ? ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this, scaleGestureDetector})).booleanValue() : true;
            }

            @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
            public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "3")) {
                    iSurgeon.surgeon$dispatch("3", new Object[]{this, scaleGestureDetector});
                }
            }
        });
    }

    @Override
    public final boolean isScaling() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return this.scaleDetector.isInProgress();
    }

    @Override // com.alibaba.wireless.photopicker.photoview.gestures.GestureDetector
    public final boolean onTouchEvent(MotionEvent event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this, event})).booleanValue();
        }
        // The scale detector sees every event, pointer-down and pointer-up included, before the
        // single-pointer logic runs. Its return value is ignored; the result comes from the
        // superclass chain.
        this.scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
