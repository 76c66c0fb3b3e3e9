package subcancel;

import com.alibaba.wireless.net.NetDataListener;

/**
 * Types of the same-offer subscription cancel.
 */
public final class BoundItemClickListener {

    private BoundItemClickListener() {
    }

    /**
     * Receives the reply to cancelling a same-offer price subscription.
     */
    public interface CancelListener extends NetDataListener {
    }
}
