package com.ali.watchmem.core;

import com.ali.watchmem.core.lowmem.IWatchmemActivityWrapperFetcher;
import com.ali.watchmem.data.WatchmemActivityWrapper;

import java.util.List;

/**
 * Default activity fetcher:
 * 1. fewer than two pages: nothing is chosen
 * 2. exactly two pages: the first page is chosen
 * 3. more pages: the second page is chosen
 */
public class DefaultWatchmemActivityWrapperFetcher implements IWatchmemActivityWrapperFetcher {
    @Override
    public WatchmemActivityWrapper getTargetActivityWrapper(List<WatchmemActivityWrapper> list) {
        // A null result means nothing is finished; an empty or one-page list never yields a
        // target.
        if (list.size() < 2) {
            return null;
        }

        WatchmemActivityWrapper target;
        // With more than two pages, index 1 is taken, so the page at index 0 is never chosen once
        // a third exists.
        if (list.size() == 2){
            target = list.get(0);
        }else{
            target = list.get(1);
        }
        return target;

    }
}
