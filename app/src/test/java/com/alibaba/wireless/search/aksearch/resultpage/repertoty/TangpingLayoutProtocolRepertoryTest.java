package com.alibaba.wireless.search.aksearch.resultpage.repertoty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TangpingLayoutProtocolRepertoryTest {
    /** Options and URL parameters reach the layout request as its JSON param, beside the scene name. */
    @Test
    public void optionsAndUrlParametersReachTheRequest() {
        TangpingLayoutProtocolRepertory repertory = new TangpingLayoutProtocolRepertory();
        Map<String, String> options = new HashMap<>();
        options.put("keywords", "cup");
        repertory.setOptions(options);
        repertory.setUrl("https://m.example.com/search?sceneName=tangping_search&pageSize=20");

        TangpingLayoutProtocolRequest request = (TangpingLayoutProtocolRequest) repertory.getMtopRequestData();

        assertEquals("tangping_search", request.getSceneName());
        assertNotNull(request.getParam());
        JSONObject param = JSON.parseObject(request.getParam());
        assertEquals("cup", param.getString("keywords"));
        assertEquals("20", param.getString("pageSize"));
        assertEquals("tangping_search", param.getString("sceneName"));
    }
}
