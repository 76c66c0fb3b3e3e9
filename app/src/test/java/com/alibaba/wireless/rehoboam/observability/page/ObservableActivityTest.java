package com.alibaba.wireless.rehoboam.observability.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.rehoboam.observability.ability.BUFSCollector;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The feature observation page: a detection reads what the feature configs delivered (the version of each) and a tapped node shows it; before a detection a node asks for one. */
@RunWith(RobolectricTestRunner.class)
public class ObservableActivityTest {

    @Test
    public void detectionShowsTheDeliveredConfigVersions() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The rule engine's worker hands the delivered feature configs to the collector.
        JSONObject delivered = new JSONObject();
        delivered.put("feature_a", "model_1.2.3_v");
        delivered.put("feature_b", "none");
        BUFSCollector.INSTANCE.bufsConfigDeliver(delivered);

        Activity page = Robolectric.buildActivity(ObservableActivity.class).setup().get();
        settle();
        RecyclerView nodes = page.findViewById(R.id.rv_detect_node_list);
        nodes.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        assertNotNull(find(ShadowToast.getLatestToast().getView(), "请先进行检测"));

        find(page.getWindow().getDecorView(), "开始检测").performClick();
        settle();
        nodes.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        TextView info = page.findViewById(R.id.tv_node_info);
        JSONObject shown = JSON.parseObject(info.getText().toString());
        assertEquals("1.2.3", shown.get("feature_a"));
        assertEquals("", shown.get("feature_b"));
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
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
