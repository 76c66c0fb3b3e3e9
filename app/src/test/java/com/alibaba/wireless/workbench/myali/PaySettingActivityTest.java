package com.alibaba.wireless.workbench.myali;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.net.NetResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pay setting: its Alipay row tells whether an Alipay account is bound. */
@RunWith(RobolectricTestRunner.class)
public class PaySettingActivityTest {

    @Before
    public void start() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void aFailedAlipayLookupShowsTheAccountUnbound() {
        PaySettingActivity page = Robolectric.buildActivity(PaySettingActivity.class).setup().get();
        // The member lookup answers with no body, as a failed call does.
        new CheckAlipayBindListener(page).onDataArrive(new NetResult());
        shadowOf(Looper.getMainLooper()).idle();
        TextView state = page.findViewById(R.id.myali_bindpay_account).findViewById(R.id.setting_item_description);
        assertEquals("未绑定", state.getText().toString());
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
