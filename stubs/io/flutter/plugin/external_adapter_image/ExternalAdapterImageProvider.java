// Stand-in for the outside interface ExternalAdapterImageProvider (io.flutter.plugin.external_adapter_image, not served): the Flutter embedding; no Flutter engine is present here: the members that the app calls, with plain default answers.
package io.flutter.plugin.external_adapter_image;

import android.graphics.Bitmap;
import android.media.Image;

public interface ExternalAdapterImageProvider {
    void log(String a0);

    /** Starts loading the image of url for a target of that size; the answer goes to response. */
    Request request(String url, int targetW, int targetH, java.util.Map<String, String> criteria, java.util.Map<String, String> extra, Response response);

    public static interface AnimatedBitmap {
        Bitmap getBufferBitmap();

        double getDuration();

        int getFrameCount();

        void start();

        void stop();
    }

    public static class Image {
        public Image() {
        }

        public Image(Bitmap bitmap) {
        }

        public Image(Object a0) {
        }

        public android.graphics.Bitmap getBitmap() {
            return null;
        }
    }

    public static interface Request {
        void cancel();
    }

    public static class Response {
        public Response() {
        }

        public void finish(Image a0) {
        }
    }
}
