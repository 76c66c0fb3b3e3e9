/*
 * Close listener for images handed out by a z1_2. Each close lowers the owner's open count under
 * its a lock, and the owner is closed once the count reaches zero while c is set.
 */
package androidx.camera.core;

public final class x1_2 implements ForwardingImageProxy.OnImageCloseListener {
    public final z1_2 a;

    @Override // androidx.camera.core.ForwardingImageProxy.OnImageCloseListener
    public final void onImageClose(ImageProxy imageProxy) {
        z1_2 owner = this.a;
        synchronized (owner.a) {
            int i = owner.b - 1;
            owner.b = i;
            if (owner.c && i == 0) {
                owner.close();
            }
            owner.getClass();
        }
    }

    public x1_2(z1_2 owner) {
        this.a = owner;
    }
}
