/*
 * Pairs an int code with a Bundle so both fit in one Message.obj. MessageDispatcher2 unpacks it
 * for onEvent and onBundleEvent.
 */
package detect.dispatch;

import android.os.Bundle;

public class BundleMessage {
    public int code;
    public Bundle extras;

    public BundleMessage(int code, Bundle extras) {
        this.code = code;
        this.extras = extras;
    }
}
