package com.alibaba.wireless.im.ui.chat.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.feature.map.MapHelper;
import com.amap.api.maps.model.LatLng;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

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
    public void myLocationAfterFailedFixKeepsTheFallbackPoint() {
        MapActivity activity = open(GeoPresenter.SELECT_MODE);
        Shadows.shadowOf(Looper.getMainLooper()).idle(); // the fix fails: no location engine here

        activity.findViewById(R.id.map_my_location).performClick();
        LatLng target = activity.getMap().getCameraPosition().target;
        assertEquals(39.915085, target.latitude, 1e-6);
        assertEquals(116.368324, target.longitude, 1e-6);
    }

    @Test
    public void viewModeHidesSend() {
        MapActivity activity = open(GeoPresenter.VIEW_MODE);
        assertEquals(View.GONE, activity.findViewById(R.id.right_text).getVisibility());
    }
}
