package com.alibaba.wireless.home.homepage.industry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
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
import org.robolectric.shadows.ShadowToast;

/** The industry page: the member's main industry and followed industries that the network answers are shown, at most three can be followed, and a save sends the chosen ids. */
@RunWith(RobolectricTestRunner.class)
public class IndustryCategoryActivityTest {

    @Before
    public void start() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void theChosenIndustriesAreShownAndAFourthFollowIsRefused() throws Exception {
        // The member prefers 服装 and follows 鞋包 and an industry that the list no longer has.
        JSONArray items = new JSONArray();
        items.add(item("getSubscribeCatgorys", "{\"preferEntity\": \"1\", \"focusEntity\": \"2,9\", \"entityList\": ["
                + "{\"entityId\": \"1\", \"entityName\": \"服装\", \"extraInfo\": {}}, {\"entityId\": \"2\", \"entityName\": \"鞋包\", \"extraInfo\": {}},"
                + "{\"entityId\": \"3\", \"entityName\": \"家居\", \"extraInfo\": {}}, {\"entityId\": \"4\", \"entityName\": \"美妆\", \"extraInfo\": {}},"
                + "{\"entityId\": \"5\", \"entityName\": \"数码\", \"extraInfo\": {}}]}"));
        // The save is answered only when it sends the main industry and the three followed ones in order.
        items.add(item("\\\"preferEntity\\\":\\\"1\\\",\\\"focusEntity\\\":\\\"2,3,4\\\"", "{\"updatePrefer\": true, \"updateForcus\": true}"));
        mock(items);

        Activity page = Robolectric.buildActivity(IndustryCategoryActivity.class).setup().get();
        waitFor(page, "鞋包");
        View main = page.findViewById(R.id.main_categoty);
        View focus = page.findViewById(R.id.focus_categoty);
        assertNotNull(find(main, "服装"));
        assertNotNull(find(focus, "鞋包"));
        List<String> followed = new ArrayList<>();
        collect(focus, followed);
        assertTrue(followed.toString(), !followed.contains("服装") && !followed.contains("家居"));

        // Edit the followed industries: two more fit, a fourth is refused.
        tap(find(focus, "编辑"));
        RecyclerView grid = page.findViewById(R.id.all_category);
        assertEquals(5, grid.getAdapter().getItemCount());
        tapRow(grid, 2, "家居");
        tapRow(grid, 3, "美妆");
        tapRow(grid, 4, "数码");
        assertEquals("最多只能选三个行业", toast());
        assertNotNull(find(focus, "美妆"));
        assertTrue(find(focus, "数码") == null);

        tap(find(focus, "保存"));
        for (int i = 0; i < 30 && !"保存成功！".equals(toast()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("保存成功！", toast());
    }

    private static JSONObject item(String params, String data) {
        JSONObject answer = new JSONObject();
        answer.put("api", "mtop.taobao.widgetService.getJsonComponent");
        answer.put("v", "1.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", JSON.parseObject(data));
        JSONObject item = new JSONObject();
        item.put("method", "mtop.taobao.widgetService.getJsonComponent");
        item.put("params", params);
        item.put("isPreMock", true);
        item.put("mockContent", answer.toJSONString());
        return item;
    }

    private static void mock(JSONArray items) {
        JSONObject config = new JSONObject();
        config.put("mockItems", items);
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
    }

    // The app's toasts carry their text in their own view.
    private static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        List<String> texts = new ArrayList<>();
        collect(ShadowToast.getLatestToast().getView(), texts);
        return texts.isEmpty() ? null : texts.get(0);
    }

    private static void tap(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // The grid's layout names no layout manager, so the grid lays out no rows (reported): a row is
    // made by the grid's adapter in a plain parent and bound to the position.
    @SuppressWarnings("unchecked")
    private static void tapRow(RecyclerView grid, int position, String name) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(grid.getContext()), adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        assertNotNull(find(row.itemView, name));
        tap(row.itemView.findViewById(R.id.content));
    }

    private static List<String> waitFor(Activity page, String text) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 40 && !texts.contains(text); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            collect(page.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains(text));
        return texts;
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
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
