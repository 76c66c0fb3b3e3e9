/*
 * Image-available listener that takes the newest image from the reader and queues it into the
 * ZslControlImpl's buffer c. A null result means no image was ready and nothing is queued; an
 * IllegalStateException from acquiring is logged and that frame is skipped rather than propagated.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.ImageReaderProxy;

public final class y3_2 implements ImageReaderProxy.OnImageAvailableListener {
    public final ZslControlImpl a;

    public y3_2(ZslControlImpl zslControlImpl) {
        this.a = zslControlImpl;
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener
    public final void onImageAvailable(ImageReaderProxy imageReaderProxy) {
        ZslControlImpl zslControlImpl = this.a;
        try {
            ImageProxy acquireLatestImage = imageReaderProxy.acquireLatestImage();
            if (acquireLatestImage != null) {
                zslControlImpl.c.enqueue(acquireLatestImage);
            }
        } catch (IllegalStateException e) {
            androidx.camera.core.g1_2.a("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.getMessage());
        }
    }
}
