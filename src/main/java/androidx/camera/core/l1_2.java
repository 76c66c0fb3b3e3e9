/*
 * Wraps an ImageReader so that each acquired image comes back re-wrapped by a(), with the
 * metadata's first component replaced by the field d whenever d is non-null.
 */
package androidx.camera.core;

import android.media.ImageReader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RequiresApi(api=21)
public final class l1_2
extends c_2 {
    /**
     * Volatile, so a value set on one thread is seen by the thread that acquires images. While it
     * is null, each image keeps its own first component.
     */
    public volatile androidx.camera.core.impl.f1_2 d = null;

    public l1_2(@NonNull ImageReader imageReader) {
        super(imageReader);
    }

    public final a2_2 a(a_2 metadataImage) {
        // Null input, such as when no image is ready, is passed through as null.
        if (metadataImage == null) {
            return null;
        }
        f metadataWrapper = metadataImage.d;
        // The set tag bundle takes the place of the image's own one.
        f imageMetadata = f1_2.a(this.d != null ? this.d : metadataWrapper.a, metadataWrapper.b, metadataWrapper.c, metadataWrapper.d);
        return new a2_2(metadataImage, null, imageMetadata);
    }

    @Override
    @Nullable
    public final ImageProxy acquireLatestImage() {
        return this.a((a_2)super.acquireNextImage());
    }

    @Override
    @Nullable
    public final ImageProxy acquireNextImage() {
        return this.a((a_2)super.acquireNextImage());
    }
}
