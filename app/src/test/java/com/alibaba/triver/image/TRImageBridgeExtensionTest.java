package com.alibaba.triver.image;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.fastjson.JSONObject;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A mini-app saves a picture to the album only from an address its domain list allows. */
@RunWith(RobolectricTestRunner.class)
public class TRImageBridgeExtensionTest {

    @Test
    public void aPictureFromAnAddressOutsideTheDomainListIsRefused() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiContext apiContext = new ApiContext() {
            @Override
            public Activity getActivity() {
                return activity;
            }
        };
        // A mini-app with no app model: its addresses must pass the domain list.
        App app = (App) Proxy.newProxyInstance(App.class.getClassLoader(), new Class<?>[] {App.class},
                (proxy, method, args) -> null);
        List<JSONObject> answers = new ArrayList<>();

        new TRImageBridgeExtension().saveImageToPhotosAlbum(apiContext, "https://other.example/a.png",
                new org.json.JSONObject(), answers::add, app, null);

        assertEquals(1, answers.size());
        assertEquals("please insure your url  is in domain whitelist", answers.get(0).getString("errorMessage"));
    }
}
