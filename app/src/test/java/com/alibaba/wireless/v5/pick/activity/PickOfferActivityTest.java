package com.alibaba.wireless.v5.pick.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.wireless.pick.publish.model.QueryOfferModel;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.user.LoginStorage;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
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

/** Picking an offer for a post: the favourites tab lists the member's favourite offers, and tapping one returns it to the caller. */
@RunWith(RobolectricTestRunner.class)
public class PickOfferActivityTest {

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    @After
    public void signOut() {
        MtopMockManager.getInstance().clear();
        LoginStorage.getInstance().setMemberId(null);
        LoginStorage.getInstance().setSid(null);
    }

    @Test
    public void aFavouriteOfferTappedIsReturnedToTheCaller() throws Exception {
        LoginStorage.getInstance().setSid("sid1");
        LoginStorage.getInstance().setMemberId("buyer1");
        mock("com.alibaba.china.buy.service.favorite.mtopfavoriteservice.querynewfavoriteoffer", "{\"model\": {\"totalCount\": 2, \"modelList\": ["
                + "{\"valid\": true, \"model\": {\"offerId\": 101, \"name\": \"纯棉T恤\", \"price\": \"12.50\"}},"
                + "{\"valid\": true, \"model\": {\"offerId\": 102, \"name\": \"帆布鞋\", \"price\": \"30\"}}]}}");

        PickOfferActivity page = Robolectric.buildActivity(PickOfferActivity.class).setup().get();
        RecyclerView list = null;
        for (int i = 0; i < 40 && list == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list = filledList(page.getWindow().getDecorView());
        }
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        List<String> texts = new ArrayList<>();
        collect(row.itemView, texts);
        assertTrue(texts.toString(), texts.contains("帆布鞋") && texts.contains("￥30"));
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        QueryOfferModel offer = (QueryOfferModel) shadowOf(page).getResultIntent().getSerializableExtra("offer");
        assertEquals(102, offer.getModel().getOfferId());
        assertTrue(page.isFinishing());
    }

    private static RecyclerView filledList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = filledList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void mock(String api, String data) {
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
        JSONArray items = new JSONArray();
        items.add(item);
        JSONObject config = new JSONObject();
        config.put("mockItems", items);
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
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
