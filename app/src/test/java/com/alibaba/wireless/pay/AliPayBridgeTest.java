package com.alibaba.wireless.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.launch.LauncherActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying from a web page: the page's AliPay1688 call has the order signed by the network and handed to the payment SDK, whose answer (here: unpaid) the page gets; a refused signature shows the server's reason instead. */
@RunWith(RobolectricTestRunner.class)
public class AliPayBridgeTest {

    private Activity page;
    private final List<String> answers = new ArrayList<>();

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void aSignedOrderGoesToThePaymentSdkAndThePageHearsItIsUnpaid() throws Exception {
        mock("[\"SUCCESS::调用成功\"]", "{\"httpStatusCode\": 200, \"model\": {\"resultStatus\": 0, \"result\": \"partner=1688&out_trade_no=9001\"}}");
        call("{\"orderId\": \"9001\", \"sceneType\": \"common\", \"tip\": \"pay\"}");
        assertEquals(answers.toString(), 1, answers.size());
        assertEquals(Boolean.FALSE, JSON.parseObject(answers.get(0)).getJSONObject("data").getBoolean("success"));
    }

    @Test
    public void aRefusedSignatureShowsTheServersReasonAndNothingIsPaid() throws Exception {
        mock("[\"FAIL_BIZ_ORDER_CLOSED::Order closed\"]", "{\"httpStatusCode\": 200, \"model\": {\"resultStatus\": 1}}");
        call("{\"orderId\": \"9002\", \"sceneType\": \"common\", \"tip\": \"pay\"}");
        assertEquals("Order closed", ShadowToast.getTextOfLatestToast());
        assertTrue(answers.toString(), answers.isEmpty());
    }

    private void call(String params) throws InterruptedException {
        Object plugin = WVPluginManager.createPlugin("AliPay1688", page, null);
        assertNotNull("the start registers the page's pay bridge", plugin);
        WVCallBackContext callback = new WVCallBackContext(null, "1", "AliPay1688", "checkPWD", answers::add, null);
        ((AliWvApiPlugin) plugin).executeSafe("checkPWD", params, callback);
        for (int i = 0; i < 30 && answers.isEmpty() && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void mock(String ret, String data) {
        String api = "com.alibaba.shared.trade.service.MtopAlipaySignService.sign";
        JSONObject answer = new JSONObject();
        answer.put("api", api);
        answer.put("v", "1.0");
        answer.put("ret", JSON.parseArray(ret));
        answer.put("data", JSON.parseObject(data));
        JSONObject item = new JSONObject();
        item.put("method", api);
        item.put("params", "");
        item.put("isPreMock", true);
        item.put("mockContent", answer.toJSONString());
        JSONArray items = new JSONArray();
        items.add(item);
        JSONObject config = new JSONObject();
        config.put("mockItems", items);
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
