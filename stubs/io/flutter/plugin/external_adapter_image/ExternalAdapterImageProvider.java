// Stand-in for the outside interface ExternalAdapterImageProvider (io.flutter.plugin.external_adapter_image, not served): the members that the app calls, with plain default answers.
package io.flutter.plugin.external_adapter_image;

public interface ExternalAdapterImageProvider {
    public static class AnimatedBitmap {
        public AnimatedBitmap() {
        }
    }

    public static class Image {
        public Image() {
        }
    }

    public static class Request {
        public Request() {
        }
    }

    public static class Response {
        public Response() {
        }
    }
}
