package com.alibaba.wireless.home.v11.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.v10.view.V11HomeNavigatorMarqueeWordBar2B;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.launch.home.V5HomeActivity;
import com.alibaba.wireless.search.aksearch.inputpage.SearchInputActivity;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home's search box opens the search input page: its link is the one that the search route takes. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchBoxTest {

    @After
    public void noMock() {
        MtopMockManager.getInstance().clear();
    }

    @Test
    public void theSearchBoxOpensTheSearchInputPage() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(launcher).getNextStartedActivity();
        JSONObject config = JSON.parseObject(new String(Files.readAllBytes(Paths.get("examples/home-mock.json")), StandardCharsets.UTF_8));
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
        Activity activity = Robolectric.buildActivity(V5HomeActivity.class, home).setup().get();
        for (int i = 0; i < 30 && find(activity.getWindow().getDecorView(), "推荐") == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(activity.getApplication()).clearNextStartedActivities();

        V11HomeNavigatorMarqueeWordBar2B bar = activity.getWindow().getDecorView().findViewById(R.id.home_navigator);
        bar.getSearchNavigator().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent input = shadowOf(activity.getApplication()).getNextStartedActivity();
        ResolveInfo target = activity.getPackageManager().resolveActivity(input, 0);
        assertEquals(SearchInputActivity.class.getName(), target.activityInfo.name);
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
