package gray;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * A step that, once run, finishes the future that waits for it.
 */
public class GrayConfig {
    /** Completes the waiting future with no value. */
    public void complete(CallbackToFutureAdapter.Completer<Void> completer) {
        completer.set(null);
    }
}
