/*
 * Image-available listener that wraps another listener. When the source reader signals, it ignores
 * that reader and forwards the event with the owning z1_2 as the reader argument, so the wrapped
 * listener reads images through the owner.
 */
package androidx.camera.core;

import androidx.camera.core.impl.ImageReaderProxy;

public final class y1_2 implements ImageReaderProxy.OnImageAvailableListener {
    public final z1_2 a;
    public final ImageReaderProxy.OnImageAvailableListener b;

    @Override // androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener
    public final void onImageAvailable(ImageReaderProxy imageReaderProxy) {
        z1_2 owner = this.a;
        owner.getClass();
        this.b.onImageAvailable(owner);
    }

    public y1_2(z1_2 owner, ImageReaderProxy.OnImageAvailableListener onImageAvailableListener) {
        this.a = owner;
        this.b = onImageAvailableListener;
    }
}
