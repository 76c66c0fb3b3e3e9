package com.alibaba.wireless.buyerorder.search.tab;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A frequent-shops reply that lists shops is shown as content, however few shops it lists. */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchTabUtilsTest {

    @Test
    public void aReplyWithOneShopIsContent() {
        kotlin.Pair<OrderSearchTabStatus, String> result = OrderSearchTabUtils.INSTANCE.validateResponse(
                JSON.parseObject("{\"data\":{\"items\":[{\"shopName\":\"A\"}]}}"));
        assertEquals(OrderSearchTabStatus.CONTENT, result.getFirst());
        assertEquals(null, result.getSecond());
    }
}
