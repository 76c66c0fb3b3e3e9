package com.alibaba.wireless.im.ui.chat.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.feature.map.MapHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat's location screen: choosing a place offers "send", viewing one does not; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    private MapActivity open(int mode) {
        Intent intent = new Intent().setData(Uri.parse("map://location?mode=" + mode + "&latitude=30.2&longitude=120.1"));
        return Robolectric.buildActivity(MapActivity.class, intent).setup().get();
    }

    @Test
    public void selectModeOffersSendAndBackCloses() {
        MapActivity activity = open(GeoPresenter.SELECT_MODE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.right_text).getVisibility());

        activity.findViewById(R.id.left_text).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewedPlaceKeepsWholeAddress() {
        MapActivity from = open(GeoPresenter.VIEW_MODE);
        Intent intent = MapHelper.getMapActivityViewIntent(from, 30.2, 120.1, "Gate 3 & 4, No. #12");
        assertEquals("Gate 3 & 4, No. #12", intent.getData().getQueryParameter("address"));
    }

    @Test
    public void viewModeHidesSend() {
        MapActivity activity = open(GeoPresenter.VIEW_MODE);
        assertEquals(View.GONE, activity.findViewById(R.id.right_text).getVisibility());
    }
}
