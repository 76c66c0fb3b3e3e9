package com.alibaba.security.rp.scanface.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.scanface.beans.StartResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mock.MtopMockManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start call of the real-person verification reads the steps that the server answers. */
@RunWith(RobolectricTestRunner.class)
public class RPVerifyManangerTest {

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void aStartAnswerWithStepsButNoExtraInfoSucceeds() {
        JSONObject step = new JSONObject();
        JSONObject type = new JSONObject();
        type.put("name", "BIOMETRIC_CHECK");
        step.put("stepType", type);
        step.put("jsonAssist", "{}");
        JSONObject result = new JSONObject();
        result.put("steps", new JSONArray(Collections.singletonList(step)).toJSONString());
        JSONObject data = new JSONObject();
        data.put("result", result);
        mock("mtop.verifycenter.rp.start", data);

        Map<String, String> params = new HashMap<>();
        params.put("verifyToken", "token-1");
        StartResponse response = RPVerifyMananger.callStartApi(RuntimeEnvironment.getApplication(), params);

        assertEquals("SUCCESS", response.retCode);
        assertEquals(1, response.mStepItems.size());
        assertEquals("BIOMETRIC_CHECK", response.mStepItems.get(0).stepType.name);
        assertNull(response.extraInfo);
    }

    private static void mock(String api, JSONObject data) {
        JSONObject answer = new JSONObject();
        answer.put("api", api);
        answer.put("v", "1.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", data);
        JSONObject rule = new JSONObject();
        rule.put("method", api);
        rule.put("params", "");
        rule.put("isPreMock", true);
        rule.put("mockContent", answer.toJSONString());
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(Collections.singletonList(rule)));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
    }
}
