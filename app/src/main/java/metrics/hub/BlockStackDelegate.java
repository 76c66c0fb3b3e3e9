package metrics.hub;

import com.taobao.metrickit.IBlockStackHub;

/**
 * Forwards block stack args to an optional delegate.
 */
public final class BlockStackDelegate implements IBlockStackHub {

    /**
     * Shared instance; calls are dropped until a delegate is assigned.
     */
    public static final BlockStackDelegate instance = new BlockStackDelegate();

    /** Delegate that receives forwarded args; may be null. */
    public IBlockStackHub delegate;

    @Override
    public void putArg(String key, Object value) {
        // A local copy keeps the null check and the call on the same delegate if the field changes
        // between them.
        IBlockStackHub d = delegate;
        if (d != null) {
            d.putArg(key, value);
        }
    }
}
