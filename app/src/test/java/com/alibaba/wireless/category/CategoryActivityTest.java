package com.alibaba.wireless.category;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import app.category.CategoryAdapter2;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import mock.MtopMockManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Categories: the category market page, started by the home screen's category link, lists the category tabs of the layout protocol that the network answers. */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void categoryPageShowsTheTabsOfTheAnswer() {
        start();
        JSONObject tabs = new JSONObject();
        tabs.put("tabs", JSONArray.parseArray("[{\"title\": \"女装\", \"type\": \"women\"}, {\"title\": \"五金工具\", \"type\": \"tools\"}]"));
        JSONObject component = new JSONObject();
        component.put("componentType", "CyberVerticalTabList");
        component.put("componentData", tabs.toJSONString());
        JSONObject layout = new JSONObject();
        layout.put("components", new JSONArray(Collections.singletonList(component)));
        mock("mtop.alibaba.cybert.getLayoutProtocols", layout);

        // The home screen's category link starts this action when its bar has no category tab.
        Intent intent = new Intent("com.alibaba.wireless.action.category_market").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(CategoryActivity.class.getName(), target.activityInfo.name);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        Activity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();

        // The left list holds one row for each tab of the answer, with the tab's title.
        RecyclerView list = activity.findViewById(R.id.rv_category);
        for (int i = 0; i < 80 && list.getAdapter() == null; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        CategoryAdapter2 rows = (CategoryAdapter2) list.getAdapter();
        assertEquals(2, rows.getItemCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) {
            CategoryAdapter2.CategoryViewHolder row = rows.onCreateViewHolder(list, 0);
            rows.onBindViewHolder(row, i);
            titles.add(row.titleView.getText().toString());
        }
        assertEquals(Arrays.asList("女装", "五金工具"), titles);
    }

    private static void mock(String api, JSONObject data) {
        JSONObject answer = new JSONObject();
        answer.put("api", api);
        answer.put("v", "2.0");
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

    private static void start() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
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
