// Stand-in for the outside interface IWatchmemActivityWrapperFetcher (com.ali.watchmem.core.lowmem, not served): the members that the app calls.
// It sits here, beside the tree's WatchmemActivityWrapper that it names: picks, from the live activities, the one to
// act on when memory runs low (null for none).
package com.ali.watchmem.core.lowmem;

import com.ali.watchmem.data.WatchmemActivityWrapper;

import java.util.List;

public interface IWatchmemActivityWrapperFetcher {
    WatchmemActivityWrapper getTargetActivityWrapper(List<WatchmemActivityWrapper> list);
}
