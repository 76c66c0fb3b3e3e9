package com.alibaba.wireless.v5.myali.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.library.ioc.mvc.ROCBuilder;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** My favorites: the goods tab lists the member's favorited offers from the server, each row with its first mark. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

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
    public void theGoodsTabListsTheFavoritedOffers() throws Exception {
        LoginStorage.getInstance().setSid("sid1");
        LoginStorage.getInstance().setMemberId("buyer1");
        mock("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteOffer", "{\"model\": {\"totalCount\": \"2\", \"modelList\": ["
                + "{\"valid\": \"true\", \"model\": {\"offerId\": \"101\", \"subject\": \"纯棉T恤\", \"offerMarks\": [{\"markContent\": \"降价\", \"styleColor\": \"1\"}]}},"
                + "{\"valid\": \"false\", \"model\": {\"offerId\": \"102\", \"subject\": \"帆布鞋\", \"offerMarks\": [{\"markContent\": \"失效\", \"styleColor\": \"2\"}]}}]}}");

        // The older start's "roc" init job (common.init.InitHelper, left out) gave the ROC pages the application; the current start registers none.
        ROCBuilder.instance().setApplicationContext(RuntimeEnvironment.getApplication());
        FavoriteActivity page = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        GridView grid = null;
        for (int i = 0; i < 40 && (grid == null || grid.getAdapter() == null || grid.getAdapter().getCount() < 2); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            grid = page.findViewById(R.id.v5_myali_favorite_grid_view);
        }
        assertEquals(2, grid.getAdapter().getCount());
        List<String> first = new ArrayList<>();
        collect(grid.getAdapter().getView(0, null, grid), first);
        assertTrue(first.toString(), first.contains("降价"));
        View second = grid.getAdapter().getView(1, null, grid);
        List<String> texts = new ArrayList<>();
        collect(second, texts);
        assertTrue(texts.toString(), texts.contains("失效"));
        // An offer that is no longer valid is marked as such.
        assertEquals(View.VISIBLE, second.findViewById(R.id.v5_myali_favorite_offer_invalid).getVisibility());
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
