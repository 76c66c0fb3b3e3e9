package com.alibaba.wireless.cache.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cache service: the deletable cache reports the size of what it holds, which the settings page shows. */
@RunWith(RobolectricTestRunner.class)
public class PersistedCacheImplTest {

    @Test
    public void puttingTheSameKeyAgainCountsItsEntryOnce() {
        DeletableCacheImpl cache = new DeletableCacheImpl();
        cache.putCache("offer_list", "女装");
        long once = cache.getCacheSize();
        assertTrue(once > 0);

        cache.putCache("offer_list", "女装");
        assertEquals(once, cache.getCacheSize());
    }
}
