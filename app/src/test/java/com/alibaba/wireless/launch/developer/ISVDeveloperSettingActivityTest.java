package com.alibaba.wireless.launch.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The dependency-info button of the ISV developer settings shows each dependency as a "name --> version" row in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class ISVDeveloperSettingActivityTest {

    @Test
    public void dependencyButtonShowsTheDependencies() {
        ISVDeveloperSettingActivity page = Robolectric.buildActivity(ISVDeveloperSettingActivity.class).get();
        page.dependenciesStr = "{\"com.example:lib\":\"1.0.2\"}";

        new ISVDeveloperSettingActivity$7(page).onClick(null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("com.example:lib --> 1.0.2", list.getAdapter().getItem(0));
    }
}
