package com.alibaba.triver.triver.map;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.TextureMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** A mini-app page's map follows its web view and the attributes the page renders it with. */
@RunWith(RobolectricTestRunner.class)
public class EmbedMapViewTest {

    private TextureMapView shownMap;

    private EmbedMapView mapOnPage() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PageContext pageContext = new PageContext() {
            @Override
            public Activity getActivity() {
                return activity;
            }
        };
        final Page page = new Page() {
            @Override
            public PageContext getPageContext() {
                return pageContext;
            }
        };
        EmbedMapView mapView = new EmbedMapView() {
            {
                mOuterPage = page;
            }
        };
        shownMap = (TextureMapView) mapView.getView(360, 300, "map1", EmbedMapView.TYPE, new HashMap<String, String>());
        return mapView;
    }

    @Test
    public void pausingAndResumingThePageWithAMapDoesNotCrash() {
        EmbedMapView mapView = mapOnPage();

        mapView.onWebViewPause();
        mapView.onWebViewResume();
    }

    @Test
    public void aFractionalScaleZoomsTheMapToIt() {
        EmbedMapView mapView = mapOnPage();
        JSONObject attributes = new JSONObject();
        attributes.put("latitude", "30.27");
        attributes.put("longitude", "120.15");
        attributes.put("scale", "15.5");

        mapView.onReceivedRender(attributes, null);

        assertEquals(15.5f, shownMap.getMap().getCameraPosition().zoom, 0f);
    }
}
