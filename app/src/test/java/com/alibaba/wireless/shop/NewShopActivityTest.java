package com.alibaba.wireless.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.shop.config.NewShopInterceptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A shop link opens the new shop page, which asks the network for the shop's frame and shows the
 * shop's name and header lines from the answer; with no answer it shows its error view, whose
 * Retry asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class NewShopActivityTest {

    private static final String FRAME_API = "mtop.alisite.cbu.store.UnifiedRenderService.getOutlineFrameData";
    private static final String LINK = "https://mellerel.m.1688.com/page/index.html?memberId=b2b-1&_tabId_=index";

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void theShopLinkShowsTheShopFromTheFrameAnswer() throws Exception {
        start();
        answerFrame();

        Activity shop = Robolectric.buildActivity(NewShopActivity.class, openLink()).setup().get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 30 && !texts.contains("义乌市星辰日用品有限公司"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(shop.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("义乌市星辰日用品有限公司"));
        assertTrue(texts.toString(), texts.contains("经营8年") && texts.contains("服务分4.8"));
        assertTrue(texts.toString(), !texts.contains("Retry"));
    }

    @Test
    public void withoutAnAnswerTheShopShowsRetryWhichAsksAgain() throws Exception {
        start();
        MtopMockManager.getInstance().clear();

        Activity shop = Robolectric.buildActivity(NewShopActivity.class, openLink()).setup().get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 30 && !texts.contains("Retry"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(shop.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("Retry") && !texts.contains("义乌市星辰日用品有限公司"));

        answerFrame();
        find(shop.getWindow().getDecorView(), "Retry").performClick();
        for (int i = 0; i < 30 && !texts.contains("义乌市星辰日用品有限公司"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(shop.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("义乌市星辰日用品有限公司") && !texts.contains("Retry"));
    }

    @Test
    public void withoutAUrlTheShopFinishesAndClosesCleanly() {
        start();

        ActivityController<NewShopActivity> shop = Robolectric.buildActivity(NewShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewShopActivity.class)).setup();
        assertTrue(shop.get().isFinishing());
        shop.pause().stop().destroy();
    }

    @Test
    public void aHeaderWithoutChildrenStillShowsThePageParts() throws Exception {
        start();
        JSONObject header = part("shopTop", new JSONObject());
        header.getJSONObject("structure").getJSONObject("root").put("children", new JSONArray());
        answerFrame(header);

        Activity shop = Robolectric.buildActivity(NewShopActivity.class, openLink()).setup().get();
        ViewGroup parts = shop.findViewById(com.alibaba.wireless.R.id.rootContainer);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 30 && parts.getChildCount() == 0 && !texts.contains("Retry"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(shop.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), parts.getChildCount() > 0 && !texts.contains("Retry"));
    }

    /** The link as the app's navigation hands it to the shop interceptor, which starts the page with its extras. */
    private static Intent openLink() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        assertTrue(new NewShopInterceptor().intercept(app, Uri.parse(LINK), intent));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NewShopActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The frame answer: the header part carries the shop's name and header lines. */
    private static void answerFrame() {
        JSONObject top = new JSONObject();
        top.put("companyName", "义乌市星辰日用品有限公司");
        JSONObject topHeader = new JSONObject();
        topHeader.put("text", new JSONArray(java.util.Arrays.<Object>asList("经营8年", "服务分4.8")));
        top.put("topHeader", topHeader);
        answerFrame(part("shopTop", top));
    }

    private static void answerFrame(JSONObject header) {
        JSONObject parts = new JSONObject();
        parts.put("header", header);
        JSONObject frame = new JSONObject();
        frame.put("cost", 12);
        frame.put("data", parts);

        JSONObject content = new JSONObject();
        content.put("api", FRAME_API);
        content.put("v", "2.0");
        content.put("ret", new JSONArray(Collections.<Object>singletonList("SUCCESS::调用成功")));
        content.put("data", frame);
        JSONObject rule = new JSONObject();
        rule.put("method", FRAME_API);
        rule.put("params", "\"memberId\":\"b2b-1\"");
        rule.put("isPreMock", true);
        rule.put("mockContent", content.toJSONString());
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(Collections.<Object>singletonList(rule)));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
    }

    /** A frame part: its root's first child is the component that holds the data. */
    private static JSONObject part(String child, JSONObject data) {
        JSONObject root = new JSONObject();
        root.put("type", "list");
        root.put("children", new JSONArray(Collections.<Object>singletonList(child)));
        JSONObject structure = new JSONObject();
        structure.put("root", root);
        JSONObject component = new JSONObject();
        component.put("componentId", child);
        component.put("data", data);
        JSONObject components = new JSONObject();
        components.put(child, component);
        JSONObject part = new JSONObject();
        part.put("structure", structure);
        part.put("component", components);
        return part;
    }

    /** The start: consent runs the launch tasks that set the network up. */
    private static void start() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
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
