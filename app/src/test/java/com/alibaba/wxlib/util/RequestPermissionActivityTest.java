package com.alibaba.wxlib.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The IM SDK's permission request: it asks only for the storage and phone permissions not yet granted (none: it closes at once), and sends the overlay permission to the system's settings page. */
@RunWith(RobolectricTestRunner.class)
public class RequestPermissionActivityTest {

    @Test
    public void asksOnlyForTheMissingPermissions() {
        Activity page = Robolectric.buildActivity(RequestPermissionActivity.class, new Intent()).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page = Robolectric.buildActivity(RequestPermissionActivity.class, new Intent()).setup().get();
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, shadowOf(page).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        page = Robolectric.buildActivity(RequestPermissionActivity.class, new Intent()).setup().get();
        assertNull(shadowOf(page).getLastRequestedPermission());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theOverlayPermissionGoesToTheSettingsPage() {
        Intent intent = new Intent().putExtra("permission", 4);
        Activity page = Robolectric.buildActivity(RequestPermissionActivity.class, intent).setup().get();
        Intent settings = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + page.getPackageName(), settings.getDataString());
        assertNull(shadowOf(page).getLastRequestedPermission());
    }
}
