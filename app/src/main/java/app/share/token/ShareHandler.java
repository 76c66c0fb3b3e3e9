package app.share.token;

import com.alibaba.wireless.net.NetDataListener;

/**
 * Types of the after-share handling.
 */
public final class ShareHandler {

    private ShareHandler() {
    }

    /**
     * Receives the reply of the request that asks whether a poplayer is shown after sharing.
     */
    public interface PoplayerListener extends NetDataListener {
    }
}
