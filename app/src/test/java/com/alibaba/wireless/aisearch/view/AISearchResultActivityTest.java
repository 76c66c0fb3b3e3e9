package com.alibaba.wireless.aisearch.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** AI search: the AI search interceptors' result action opens the AI result page, whose search box shows the searched words. */
@RunWith(RobolectricTestRunner.class)
public class AISearchResultActivityTest {

    @Test
    public void aiResultPageShowsTheSearchedWords() {
        start();
        // Both AI search interceptors start this action with the link's words and the AI tab.
        Intent intent = new Intent("android.alibaba.action.aisearch.result").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("key", "连衣裙").putExtra("extendKeywords", "红色").putExtra("verticalProductFlag", "ai_search").putExtra("tabCode", "aiSearchTab");
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(AISearchResultActivity.class.getName(), target.activityInfo.name);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        AISearchResultActivity activity = Robolectric.buildActivity(AISearchResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView words = activity.findViewById(R.id.search_Bar).findViewById(R.id.rv_extend_key);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < words.getChildCount(); i++) {
            shown.add(((TextView) words.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("连衣裙", "红色"), shown);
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
