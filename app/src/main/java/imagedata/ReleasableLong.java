/*
 * Wraps a mutable long as a Releasable whose release does nothing.
 */
package imagedata;

import com.taobao.rxm.common.Releasable;

public final class ReleasableLong implements Releasable
{
    public long value;

    @Override
    public final void release()
    {
    }
}
