package com.alibaba.triver.app;

import static org.junit.Assert.assertEquals;

import com.alibaba.ariver.app.api.App;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A mini-app that fails to load keeps its failure's code and message in its launch data. */
@RunWith(RobolectricTestRunner.class)
public class TriverLoadingControllerTest {

    @Test
    public void anOrdinaryErrorKeepsItsCodeAndMessageInTheLaunchData() {
        App app = new App() {
        };
        LaunchMonitorData data = new LaunchMonitorData();
        app.setData(LaunchMonitorData.class, data);

        new TriverLoadingController(RuntimeEnvironment.getApplication(), app, false)
                .showError("7", "appx check failed", null);

        assertEquals("APPX_CHECK_FAILED", data.getErrorCode());
        assertEquals("appx check failed", data.getErrorMessage());
    }
}
