package com.alibaba.wireless.detail_dx.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;

import java.time.Duration;
import java.util.Collections;

import mock.MtopMockManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The offer page opened for an offer builds its product and detail pages and titles them from the offer's answer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfferDetailActivityDXTest {

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void thePagesOfTheOfferPageTakeTheAnswersTabs() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
        mock("{'tempModel':{'offerId':'778899'},'topBarModel':{'topNavItems':["
                + "{'tabKey':'product','tabName':'Item'},{'tabKey':'detail','tabName':'Pictures'}]},'bottomBarModel':{'operationItems':["
                + "{'type':'order','name':'Buy now','nameFontSize':14,'textColor':'#FFFFFF','backColor':'#FF602D'}]}}");

        // The offer link's query comes to the page as its extras.
        Intent intent = new Intent(launcher, OfferDetailActivityDX.class).putExtra("offerId", "778899");
        OfferDetailActivityDX page = Robolectric.buildActivity(OfferDetailActivityDX.class, intent).setup().get();
        ViewPager pager = page.findViewById(R.id.left_right_viewpager);
        for (int i = 0; i < 30 && pager.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Item", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Pictures", pager.getAdapter().getPageTitle(1).toString());
        // The bottom bar's order button shows its word in its middle, clear of the bar's rounded corners.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView word = page.findViewById(R.id.action_title);
        assertEquals(((View) word.getParent()).getHeight(), word.getTop() + word.getBottom(), 1);
    }

    @Test
    public void theBuyButtonTakesAnOfferWithNoSkuPrices() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
        // An offer with one default SKU: its order parameters carry no skuParam (no price ranges).
        mock("{'tempModel':{'offerId':'778899'},'skuModel':{},'orderParamModel':{'orderParam':{'canBookedAmount':5}},'topBarModel':{'topNavItems':["
                + "{'tabKey':'product','tabName':'Item'},{'tabKey':'detail','tabName':'Pictures'}]},'bottomBarModel':{'operationItems':[{'type':'order','name':'Buy now','nameFontSize':14,'textColor':'#FFFFFF','backColor':'#FF602D'}]}}");
        Intent intent = new Intent(launcher, OfferDetailActivityDX.class).putExtra("offerId", "778899");
        OfferDetailActivityDX page = Robolectric.buildActivity(OfferDetailActivityDX.class, intent).setup().get();
        View buy = null;
        for (int i = 0; i < 30 && buy == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            buy = find(page.getWindow().getDecorView(), "Buy now");
        }
        // The tap builds the SKU panel's model and opens the panel; it threw a NullPointerException.
        while (!buy.hasOnClickListeners()) {
            buy = (View) buy.getParent();
        }
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void mock(String data) {
        String api = OfferDetailActivityDX.MTOP_API_URL;
        JSONObject answer = new JSONObject();
        answer.put("api", api);
        answer.put("v", "1.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", JSON.parseObject(data));
        JSONObject item = new JSONObject();
        item.put("method", api);
        item.put("params", "");
        item.put("isPreMock", true);
        item.put("mockContent", answer.toJSONString());
        JSONObject config = new JSONObject();
        config.put("mockItems", new JSONArray(Collections.singletonList(item)));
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
