package com.alibaba.wireless.aisearch.input;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import java.util.Collections;
import mock.MtopMockManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The AI search input page opens with the extras the AI result page's title gives it; a typed keyword goes on to the search result. */
@RunWith(RobolectricTestRunner.class)
public class AiSearchInputActivityTest {

    @Test
    public void typedKeywordGoesToTheResults() {
        start();
        // The network stand-in answers the input page's request with its one tab, the AI search.
        mock("{\"selectedPosition\": 0, \"tabs\": [{\"name\": \"AI\", \"tabCode\": \"aiSearchTab\", \"verticalProductFlag\": \"ai_search\"}]}");
        Intent input = new Intent("android.alibaba.action.aisearch.input").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putStringArrayListExtra("preferenceData", new java.util.ArrayList<>()).putExtra("show_suggest", "true").putExtra("verticalProductFlag", "ai_search").putExtra("tabCode", "aiSearchTab");
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(input, 0);
        assertEquals(AiSearchInputActivity.class.getName(), target.activityInfo.name);
        input.setClassName(target.activityInfo.packageName, target.activityInfo.name);

        AiSearchInputActivity activity = Robolectric.buildActivity(AiSearchInputActivity.class, input).setup().get();
        idle();
        ((EditText) activity.findViewById(R.id.ai_search_et)).setText("收纳篮");
        find(activity.getWindow().getDecorView(), "搜索").performClick();
        idle();

        Intent results = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The AI tab's keyword goes to the search result link, which the search route opens.
        assertEquals("android.alibaba.action.search.quick.search", results.getAction());
        assertEquals("收纳篮", results.getStringExtra("key"));
        assertEquals("ai_search", results.getStringExtra("verticalProductFlag"));
    }

    private static void mock(String page) {
        JSONObject answer = JSON.parseObject("{\"api\": \"mtop.relationrecommend.wirelessrecommend.recommend\", \"v\": \"2.0\", \"ret\": [\"SUCCESS::调用成功\"]}");
        answer.put("data", new JSONObject(Collections.singletonMap("page", JSON.parseObject(page))));
        JSONObject rule = JSON.parseObject("{\"method\": \"mtop.relationrecommend.wirelessrecommend.recommend\", \"params\": \"\", \"isPreMock\": true}");
        rule.put("mockContent", answer.toJSONString());
        MtopMockManager.getInstance().updateConfig(new JSONObject(Collections.singletonMap("mockItems", new JSONArray(Collections.singletonList(rule)))));
        MtopMockManager.getInstance().updateConfig(JSON.parseObject("{\"mtopOpen\": true}"));
    }

    private static void idle() {
        for (int i = 0; i < 40; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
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
