package com.alibaba.wireless.cyber.v2.request;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A data binding's params fill their "${key}" placeholders and keep other values as configured. */
@RunWith(RobolectricTestRunner.class)
public class CyberGatewayRepositoryTest {

    @Test
    public void keepsShortDollarValueAndFillsPlaceholder() {
        JSONObject dataBinding = JSON.parseObject(
                "{\"apiName\":\"mtop.offer.list\",\"apiVersion\":\"1.0\","
                        + "\"param\":{\"priceLabel\":\"$5\",\"memberId\":\"${memberId}\"}}");
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", "b2b-1001");

        DataBindingRequest request = new CyberGatewayRepository().getDataBindingRequest(dataBinding, params);

        assertEquals("$5", request.get("priceLabel"));
        assertEquals("b2b-1001", request.get("memberId"));
    }
}
