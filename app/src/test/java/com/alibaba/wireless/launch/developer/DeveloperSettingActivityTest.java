package com.alibaba.wireless.launch.developer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.zenlarex.sp.WVSp;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The developer settings: the page shows the system status with the app's channel, and a switch row stores its new state (the Nav white-list interception). */
@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingActivityTest {

    @Test
    public void statusShowsTheChannelAndASwitchStoresItsState() {
        ShadowChoreographer.setPaused(true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WVSp.getInstance().setBoolean("enableWhiteListInterceptor", false);

        Activity page = Robolectric.buildActivity(DeveloperSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        String status = ((TextView) page.findViewById(R.id.systemstatus)).getText().toString();
        assertTrue(status, status.startsWith("系统状态:") && status.contains("渠道号:\t1001"));

        ListView list = page.findViewById(R.id.d_setting_list);
        View row = null;
        for (int i = 0; i < list.getAdapter().getCount() && row == null; i++) {
            View candidate = list.getAdapter().getView(i, null, list);
            if (find(candidate, "是否开启Nav白名单拦截（重启生效）") != null) {
                row = candidate;
            }
        }
        assertNotNull(row);
        row.findViewById(R.id.imageView).performClick();
        assertTrue(WVSp.getInstance().getBoolean("enableWhiteListInterceptor"));
        row.findViewById(R.id.imageView).performClick();
        assertFalse(WVSp.getInstance().getBoolean("enableWhiteListInterceptor"));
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
