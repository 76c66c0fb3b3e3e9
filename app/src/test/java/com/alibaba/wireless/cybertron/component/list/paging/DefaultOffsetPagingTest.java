package com.alibaba.wireless.cybertron.component.list.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.cybertron.component.list.ListComponentData;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Offset paging of a cybertron list: the next page is asked for from the offset that the last page's answer gave. */
@RunWith(RobolectricTestRunner.class)
public class DefaultOffsetPagingTest {

    @Test
    public void theNextPageStartsAtTheOffsetOfAnAnswerThatHasMore() {
        DefaultOffsetPaging paging = new DefaultOffsetPaging("$list");
        ListComponentData page = new ListComponentData();
        page.put("list", new JSONArray(Arrays.<Object>asList("a", "b")));
        page.put("hasMore", true);
        page.put("offset", 20);
        paging.process(page, Paging.REFRESH);

        assertTrue(paging.isHaveMore());
        assertEquals(20L, paging.getNextPageParam().get("offset"));
    }
}
