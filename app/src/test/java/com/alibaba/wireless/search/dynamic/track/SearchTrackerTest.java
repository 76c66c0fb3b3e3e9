package com.alibaba.wireless.search.dynamic.track;

import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A malformed prefetch layout on the tab list ends the tracking quietly. */
@RunWith(RobolectricTestRunner.class)
public class SearchTrackerTest {

    @Test
    public void malformedTabListLayoutIsSkipped() {
        CTComponentDO tabList = new CTComponentDO();
        tabList.setComponentType("search_tab_list");
        tabList.setPrefetchPageLayout("{\"components\":[");
        LayoutProtocolDO layout = new LayoutProtocolDO();
        layout.setComponents(Collections.singletonList(tabList));
        LayoutProtocolResponse response = new LayoutProtocolResponse();
        response.setData(layout);
        Map<String, String> params = new HashMap<>();
        params.put("keywords", "dress");

        SearchTracker.getInstance().handleResult(params, response);
    }
}
