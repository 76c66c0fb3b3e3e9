/*
 * Processing-error callback bound to one ImageCapture.i request. It passes the tag and a
 * "Processing image failed!" message to g1_2.a, then calls the request's b with 2, the message and
 * the cause.
 */
package androidx.camera.core;

public final class l0_2
implements ProcessingImageReader.OnProcessingErrorCallback {
    public final ImageCapture.i a;

    @Override
    public final void notifyProcessingError(String message, Throwable cause) {
        g1_2.a("ImageCapture", "Processing image failed! " + message);
        this.a.b(2, message, cause);
    }

    public l0_2(ImageCapture.i request) {
        this.a = request;
    }
}
