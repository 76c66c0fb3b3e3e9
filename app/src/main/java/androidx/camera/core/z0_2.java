/*
 * Returns a new identity Matrix and ignores the ImageInfo it is given.
 */
package androidx.camera.core;

import android.graphics.Matrix;

import androidx.annotation.NonNull;

public final class z0_2 {
    @NonNull
    public static Matrix a(ImageInfo imageInfo) {
        return new Matrix();
    }
}
