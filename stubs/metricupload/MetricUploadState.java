// Stand-in for the metrics kit's upload state, kept under a renamed one-word package: the app only
// reads its instance (for the class to be set up) before queueing an upload. Nothing is uploaded here.
package metricupload;

public final class MetricUploadState {
    public static final MetricUploadState instance = new MetricUploadState();

    private MetricUploadState() {
    }
}
