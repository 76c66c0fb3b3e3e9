// Stand-in for the mtop SDK class mtopsdk.mtop.common.MtopCacheEvent: carries a response read from the local cache.
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopCacheEvent extends MtopFinishEvent {
    public MtopCacheEvent(MtopResponse mtopResponse) {
        super(mtopResponse);
    }
}
