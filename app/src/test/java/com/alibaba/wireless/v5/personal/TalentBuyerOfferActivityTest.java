package com.alibaba.wireless.v5.personal;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.v5.personal.activity.TalentBuyerOfferActivity;
import java.util.Collections;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The talent-buyer page: its BU tabs come from the BU list, and the tab's offers show on the front card. */
@RunWith(RobolectricTestRunner.class)
public class TalentBuyerOfferActivityTest {

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void theFirstTabsOfferShowsOnTheFrontCard() throws InterruptedException {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONArray rules = new JSONArray();
        rules.add(rule("mtop.ali.profile.getDisplayBUList", "{\"result\":[{\"id\":7,\"name\":\"女装\"}]}"));
        rules.add(rule("mtop.ali.profile.getTalentBuyOfferList",
                "{\"count\":2,\"list\":[{\"offerId\":11,\"buyer\":\"小李\",\"talentCnt\":3,\"popularity\":99},"
                        + "{\"offerId\":12,\"buyer\":\"小王\",\"talentCnt\":5,\"popularity\":50}]}"));
        JSONObject config = new JSONObject();
        config.put("mockItems", rules);
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);

        Activity page = Robolectric.buildActivity(TalentBuyerOfferActivity.class).setup().get();
        // The calls answer on the network's threads, and the page updates on the main thread.
        for (int i = 0; i < 50 && find(page.getWindow().getDecorView(), "小李已入手") == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = page.getWindow().getDecorView();
        assertNotNull(find(root, "女装"));
        assertNotNull(find(root, "小李已入手"));
        assertNotNull(find(root, "3位达人已购买"));
    }

    @Test
    public void closingTheBuPopupWithOneBuKeepsItsTab() throws InterruptedException {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONArray rules = new JSONArray();
        rules.add(rule("mtop.ali.profile.getDisplayBUList", "{\"result\":[{\"id\":7,\"name\":\"女装\"}]}"));
        rules.add(rule("mtop.ali.profile.getTalentBuyOfferList",
                "{\"count\":1,\"list\":[{\"offerId\":11,\"buyer\":\"小李\",\"talentCnt\":3,\"popularity\":99}]}"));
        JSONObject config = new JSONObject();
        config.put("mockItems", rules);
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);

        Activity page = Robolectric.buildActivity(TalentBuyerOfferActivity.class).setup().get();
        for (int i = 0; i < 50 && find(page.getWindow().getDecorView(), "小李已入手") == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        page.findViewById(R.id.btn_bu_popup).performClick();
        // Tapping the blank area closes the popup, and the tabs are rebuilt from its selection.
        shadowOf(page.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.v5_bu_pop_blank).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(find(page.getWindow().getDecorView(), "女装"));
    }

    private static JSONObject rule(String api, String data) {
        JSONObject content = new JSONObject();
        content.put("api", api);
        content.put("v", "1.0");
        content.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        content.put("data", JSON.parseObject(data));
        JSONObject rule = new JSONObject();
        rule.put("method", api);
        rule.put("params", "");
        rule.put("isPreMock", true);
        rule.put("mockContent", content.toJSONString());
        return rule;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
