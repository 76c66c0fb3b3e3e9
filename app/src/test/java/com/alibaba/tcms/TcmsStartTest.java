package com.alibaba.tcms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import org.robolectric.RuntimeEnvironment;
import com.alibaba.tcms.service.MonitorActivity;
import com.alibaba.tcms.service.TCMSService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The push channel's service is started by the monitor screen and by the boot broadcast. */
@RunWith(RobolectricTestRunner.class)
public class TcmsStartTest {

    @Test
    public void monitorScreenHandsItsCommandToTheServiceAndCloses() {
        Intent intent = new Intent().putExtra("command", "debug").putExtra("appName", "app");
        MonitorActivity activity = Robolectric.buildActivity(MonitorActivity.class, intent).setup().get();

        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(TCMSService.class.getName(), started.getComponent().getClassName());
        assertEquals("debug", started.getStringExtra("command"));
        assertEquals("app", started.getStringExtra("appName"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bootStartsTheServiceAndShutdownOnlyRecordsTheTime() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("XPushStatistics", 0);

        new TcmsCommonBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(prefs.contains("PowerOnTime"));
        assertEquals(TCMSService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        new TcmsCommonBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_SHUTDOWN));
        assertTrue(prefs.contains("PowerOffTime"));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
