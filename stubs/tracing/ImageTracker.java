// Stand-in for the Phenix image-loading SDK's request-statistics tracing under a renamed package: marks
// on a request's statistics around the delivery of its result, and its cancel. There is no statistics
// collector here, so the marks are not recorded.
package tracing;

public class ImageTracker {
    public static void beginDelivery(Object statistics) {
    }

    public static void endDelivery(Object statistics) {
    }

    public static void markCancelled(Object statistics) {
    }
}
