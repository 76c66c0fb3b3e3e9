package com.alibaba.wireless.home.v11.fragment.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.view.CyberErrorView;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import mock.MtopMockManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home feed's error state: a tab whose page layout neither comes with the page nor loads shows its error view. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabErrorStateTest {

    @Test
    public void aTabWithoutItsLayoutShowsTheErrorView() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(launcher).getNextStartedActivity();

        // The README's example page, its tabs kept but the first tab's prefetched layout emptied (no
        // components): the tab must fetch its layout, and no answer comes.
        JSONObject config = JSON.parseObject(new String(Files.readAllBytes(Paths.get("examples/home-mock.json")), StandardCharsets.UTF_8));
        JSONObject item = config.getJSONArray("mockItems").getJSONObject(0);
        JSONObject content = JSON.parseObject(item.getString("mockContent"));
        JSONObject data = JSON.parseObject(content.getString("data"));
        JSONArray components = data.getJSONArray("components");
        for (int i = 0; i < components.size(); i++) {
            if (components.getJSONObject(i).containsKey("prefetchPageLayout")) {
                components.getJSONObject(i).put("prefetchPageLayout", "{}");
            }
        }
        content.put("data", data.toJSONString());
        item.put("mockContent", content.toJSONString());
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);

        Activity activity = Robolectric.buildActivity(V5HomeActivity.class, home).setup().get();
        View root = activity.getWindow().getDecorView();
        View progress = null;
        for (int i = 0; i < 100 && (progress == null || progress.getVisibility() != View.GONE); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            progress = root.findViewById(R.id.work_progress_bar);
        }
        // The tabs show, and the first tab's loading ends in its error view.
        assertNotNull(find(root, "源头工厂"));
        assertEquals(View.GONE, progress.getVisibility());
        View error = root.findViewById(R.id.ll_workbench_error);
        assertTrue(error instanceof CyberErrorView);
        assertEquals(View.VISIBLE, error.getVisibility());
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
