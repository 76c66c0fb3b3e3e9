/*
 * Lets a wrapped MtopListener act as a CacheResponseSplitListener: onSplit is forwarded when the
 * listener implements that interface, and returns null when the listener is null or does not
 * implement it.
 */
package mtopsdk.mtop.common.listener;

import java.util.List;

import mtopsdk.mtop.cache.CacheResponseSplitListener;
import mtopsdk.mtop.cache.SplitedCacheItem;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopCacheSplitListenerProxy extends MtopBaseListenerProxy implements CacheResponseSplitListener {

    public MtopCacheSplitListenerProxy(MtopListener listener) {
        super(listener);
    }


    @Override
    public List<SplitedCacheItem> onSplit(MtopResponse mtopResponse) {

        if (listener != null && listener instanceof CacheResponseSplitListener) {
            return ((CacheResponseSplitListener) listener).onSplit(mtopResponse);
        } else {
            return null;
        }
    }

}
