package com.alibaba.mobileim.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The privacy-clause page shows its title in the shared title bar, whose back action closes it. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyProtectionActivityTest {

    @Test
    public void showsTheClauseTitleAndGoesBack() {
        PrivacyProtectionActivity activity = Robolectric.buildActivity(PrivacyProtectionActivity.class).setup().get();
        ViewGroup bar = activity.findViewById(R.id.titlebar_container);
        String title = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView) {
                title = String.valueOf(((TextView) bar.getChildAt(i)).getText());
            }
        }
        assertEquals(activity.getString(R.string.aliwx_privacy_clause), title);

        activity.findViewById(R.id.titlebar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
