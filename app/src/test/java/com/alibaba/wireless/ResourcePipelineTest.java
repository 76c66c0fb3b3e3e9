package com.alibaba.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import app.share.token.ShareThemeConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource table that aapt packs answers the in-tree R's ids, as every screen needs. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void layoutOfAMovedClassInflatesByItsInTreeId() {
        Context context = RuntimeEnvironment.getApplication();
        int layout = ShareThemeConfig.getInstance().priceEditLayoutId;
        assertEquals("activity_template_price_edit_layout_v2", context.getResources().getResourceEntryName(layout));

        View root = LayoutInflater.from(context).inflate(layout, null);

        View state = root.findViewById(R.id.marketing_template_price_state_tv);
        assertTrue(state instanceof TextView);
    }
}
