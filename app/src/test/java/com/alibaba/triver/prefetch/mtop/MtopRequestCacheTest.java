package com.alibaba.triver.prefetch.mtop;

import static org.junit.Assert.assertNull;

import com.alibaba.triver.kit.api.model.RequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

/** The mini-app's prefetched MTOP answers: a request is served from the cache only with the prefetch's parameters. */
@RunWith(RobolectricTestRunner.class)
public class MtopRequestCacheTest {

    @Test
    public void aRequestWithOtherParametersIsNotServedThePrefetchedAnswer() {
        RequestParams prefetched = new RequestParams() {
            @Override
            public Map<String, Object> toMap() {
                return Collections.<String, Object>singletonMap("data", "{\"sellerId\":\"7\",\"page\":\"1\"}");
            }
        };
        prefetched.api = "mtop.shop.items";
        prefetched.version = "1.0";
        MtopRequestCache.cacheRequest(prefetched, "{\"items\":[\"seller 7\"]}");

        assertNull(MtopRequestCache.getRequestCache("mtop.shop.items", "1.0",
                Collections.singletonMap("data", "{\"shopId\":null,\"page\":\"1\"}")));
    }
}
