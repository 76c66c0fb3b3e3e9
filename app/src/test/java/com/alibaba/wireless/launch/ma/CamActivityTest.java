package com.alibaba.wireless.launch.ma;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.alibaba.wireless.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The scan camera: it opens in scan mode, and its photo-search tab turns the scan frame into the shutter. */
@RunWith(RobolectricTestRunner.class)
public class CamActivityTest {

    @Test
    public void thePhotoSearchTabShowsTheShutter() {
        CamActivity activity = Robolectric.buildActivity(CamActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_scan_hint).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_action).getVisibility());

        activity.findViewById(R.id.btn_image_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.tv_scan_hint).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_action).getVisibility());
    }

    @Test
    public void anEmptyTabTypeOpensInScanMode() {
        Intent intent = new Intent().putExtra("tabType", "");
        CamActivity activity = Robolectric.buildActivity(CamActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_scan_hint).getVisibility());
    }
}
