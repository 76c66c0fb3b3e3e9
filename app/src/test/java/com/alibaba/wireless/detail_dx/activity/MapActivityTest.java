package com.alibaba.wireless.detail_dx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The seller's location map of the offer detail: it centres on the seller's place and marks it with the company and address; without a place it closes. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void marksTheSellersPlace() {
        Intent intent = sellerLocation().putExtra("lat", "30.27").putExtra("lng", "120.15");
        MapActivity page = Robolectric.buildActivity(MapActivity.class, intent).setup().get();

        assertEquals("杭州市滨江区网商路699号", ((TextView) page.findViewById(R.id.v5_common_title)).getText().toString());
        MapView mapView = page.findViewById(R.id.map_view);
        // On a device the map fills the screen below the title; the placeholder layout gives it no height.
        mapView.layout(0, 0, 720, 1080);
        AMap map = mapView.getMap();
        assertEquals(new LatLng(30.27, 120.15), map.getCameraPosition().target);
        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals(1, markers.size());
        Marker seller = markers.get(0);
        assertEquals("杭州某某贸易有限公司", seller.getTitle());
        assertEquals("杭州市滨江区网商路699号", seller.getSnippet());
        assertTrue(seller.isInfoWindowShown());
    }

    @Test
    public void withoutAPlaceItCloses() {
        MapActivity page = Robolectric.buildActivity(MapActivity.class, sellerLocation().putExtra("lat", "30.27")).create().get();
        assertTrue(page.isFinishing());
    }

    /** As the detail's seller card sends it, by its action. */
    private static Intent sellerLocation() {
        return new Intent("android.alibaba.action.detail.sellerlocationmap")
                .setClass(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("addressName", "杭州市滨江区网商路699号")
                .putExtra("companyName", "杭州某某贸易有限公司");
    }
}
