package com.alibaba.wireless.imvideo.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import com.alibaba.wireless.permission.DialogConfig;
import com.alibaba.wireless.permission.PermissionAskActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A video call first asks for the camera and the microphone, through the app's permission host. */
@RunWith(RobolectricTestRunner.class)
public class VideoChatActivityTest {

    @Test
    public void opensByAskingForCameraAndMicrophone() {
        Intent intent = new Intent().putExtra("extra_target_user_id", "cnalichnbuyer");
        VideoChatActivity activity = Robolectric.buildActivity(VideoChatActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionAskActivity.class.getName(), asked.getComponent().getClassName());
        DialogConfig config = asked.getExtras().getParcelable("dialogConfig");
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, config.permissions);
    }
}
