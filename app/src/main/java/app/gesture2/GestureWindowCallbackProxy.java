/*
 * Invocation handler for a dynamic proxy that stands in for a Window.Callback. Each proxied call
 * is first offered to $surgeonFlag, and if InstrumentAPI.support accepts id "1" that dispatch's
 * result is returned and nothing else runs. Otherwise dispatchTouchEvent calls pass their
 * MotionEvent to the gesture detector first, and every call, touch or not, is then forwarded to
 * the wrapped callback by reflection, whose return value the proxy returns.
 */
package app.gesture2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class GestureWindowCallbackProxy implements InvocationHandler {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Receives every forwarded call; its results, such as whether a touch was consumed, are what
     * the proxy returns.
     */
    public final Window.Callback back;
    public final GestureDetector gestureDetector;

    public GestureWindowCallbackProxy(Window.Callback callback, GestureDetector gestureDetector) {
        this.back = callback;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return iSurgeon.surgeon$dispatch("1", new Object[]{this, proxy, method, args});
        }
        // Touch events are fed to the gesture detector before the call reaches the original callback.
        if ("dispatchTouchEvent".equals(method.getName())) {
            GestureDetector detector = this.gestureDetector;
            // A missing detector, missing arguments or a non-MotionEvent first argument simply
            // skips the detector, and the call is still forwarded.
            if (detector != null && args != null && args.length >= 1) {
                Object event = args[0];
                if (event instanceof MotionEvent) {
                    detector.onTouchEvent((MotionEvent) event);
                }
            }
        }
        try {
            return method.invoke(this.back, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
