package com.alibaba.wireless.weex.prefetchx;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The keys under which a weex page's prefetched results are kept. */
@RunWith(RobolectricTestRunner.class)
public class PrefetchXHelperTest {

    /** Two requests that differ only in the outer field of a nested filter keep their results apart. */
    @Test
    public void requestsWithDifferentOuterFieldsGetDifferentKeys() {
        String buyer = PrefetchXHelper.generateKey("{\"api\":\"mtop.offer.list\",\"buyer\":{\"filter\":{\"id\":\"7\"}}}");
        String seller = PrefetchXHelper.generateKey("{\"api\":\"mtop.offer.list\",\"seller\":{\"filter\":{\"id\":\"7\"}}}");

        assertNotNull(buyer);
        assertNotEquals(buyer, seller);
    }
}
