package com.alibaba.sharkupload.core.netstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.context.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/** The uploader's view of the device's network. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStatusProviderTest {

    @Test
    public void anEthernetConnectionIsANetwork() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationProvider.application = app;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ethernet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(ethernet);

        assertEquals(NetworkStatusProvider.NetworkStatus.STATUS_WIFI, NetworkStatusProvider.getNetworkStatus());
    }

    @Test
    public void aConnectivityChangeReachesTheRegisteredListeners() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationProvider.application = app;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        final AtomicBoolean told = new AtomicBoolean();
        NetworkStatusChangedReceiver.NetworkStatusChangedListener listener = () -> told.set(true);
        NetworkStatusProvider.registerNetworkStatusChangedListener(listener);
        try {
            new NetworkStatusChangedReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        } finally {
            NetworkStatusProvider.unRegisterNetworkStatusChangedListener(listener);
        }

        assertTrue(told.get());
    }
}
