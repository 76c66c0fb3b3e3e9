/*
 * An MtopListener whose onSplit turns one MtopResponse into a list of separate cache items.
 */
package mtopsdk.mtop.cache;

import java.util.List;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MtopResponse;

public interface CacheResponseSplitListener extends MtopListener {

    List<SplitedCacheItem> onSplit(MtopResponse mtopResponse);
}
