package com.alibaba.wireless.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The permission host: the overlay permission alone goes to the system's overlay settings; nothing to ask closes it. */
@RunWith(RobolectricTestRunner.class)
public class PermissionAskActivityTest {

    @Test
    public void overlayAloneOpensItsSettings() {
        DialogConfig config = new DialogConfig();
        config.permissions = new String[] {Manifest.permission.SYSTEM_ALERT_WINDOW};
        Intent intent = new Intent().putExtra("dialogConfig", config).putExtra("key", "k");
        PermissionAskActivity activity = Robolectric.buildActivity(PermissionAskActivity.class, intent).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.getAction());
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
    }

    @Test
    public void withoutConfigItCloses() {
        PermissionAskActivity activity = Robolectric.buildActivity(PermissionAskActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
    }
}
