package com.alibaba.wireless.v5.pick;

import com.alibaba.wireless.v5.pick.model.FeedModel;

/**
 * Holds the feed the user last published until the own-feed page takes it into its list; the page
 * clears it when it does.
 */
public final class FeedCache {
    public static FeedModel feed;

    private FeedCache() {
    }
}
