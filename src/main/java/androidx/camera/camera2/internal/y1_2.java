/*
 * Adds a capture callback to the given list, unwrapping an x1_2 to the callback held in its field
 * a and wrapping every other accepted type in a new w1_2 before adding it.
 */
package androidx.camera.camera2.internal;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;

@RequiresApi(21)
public final class y1_2 {
    public static void a(androidx.camera.core.impl.l captureCallback, ArrayList callbacks) {
        if (captureCallback instanceof androidx.camera.core.impl.m) {
            // this callback type always ends in a NullPointerException here
            throw null;
        }
        if (captureCallback instanceof x1_2) {
            callbacks.add(((x1_2) captureCallback).a);
        } else {
            callbacks.add(new w1_2(captureCallback));
        }
    }
}
