/*
 * Single-method listener for an integer progress value, whose range is set by whoever calls it.
 */
package detect.callback;

public interface ProgressCallback {
    public void onProgress(int progress);
}
