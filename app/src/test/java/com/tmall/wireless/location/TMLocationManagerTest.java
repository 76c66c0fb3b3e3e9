package com.tmall.wireless.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Location requests tell their listeners the outcome; with no engine here every start ends in a failed fix. */
@RunWith(RobolectricTestRunner.class)
public class TMLocationManagerTest {

    @After
    public void forgetListeners() {
        TMLocationManager.getInstance().unRegisterAllListeners();
        TMLocationManager.getInstance().stopLocation();
    }

    @Test
    public void withTheHintOffTheListenerIsToldWhenNetworkAndGpsAreBothOff() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        TMLocationManager manager = TMLocationManager.getInstance();
        manager.init(app);
        List<TMLocation> seen = new ArrayList<>();
        manager.registerLocationListener(seen::add);

        manager.requestLocation(false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, seen.size());
        assertEquals(TMLocationStatus.ERROR_CODE_FAILURE_CONNECTION, seen.get(0).mLocStatus);
    }

    @Test
    public void aFailedFixKeepsTheSavedLastLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SharedPreferences sp = app.getSharedPreferences("com.tmall.wireless_preference", Context.MODE_PRIVATE);
        sp.edit().putFloat("lat", 30.25f).putFloat("lng", 120.125f).putString("city", "杭州").commit();
        TMLocationManager manager = TMLocationManager.getInstance();
        manager.init(app);
        List<TMLocation> seen = new ArrayList<>();
        manager.registerLocationListener(seen::add);

        manager.requestLocation(false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, seen.size());
        assertNotEquals(TMLocationStatus.LOCATION_SUCCESS, seen.get(0).mLocStatus);
        assertEquals(30.25f, sp.getFloat("lat", 0f), 0f);
        assertEquals(30.25, manager.getCachedLocation().mLatitude, 0.0);
        assertEquals("杭州", manager.getCachedLocation().mCityName);
    }
}
