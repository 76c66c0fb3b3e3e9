package com.taobao.android.ugcvision.template.modules.mediapick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import com.alibaba.wireless.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The template media picker: a launch whose clip lengths it can't read says its parameters are missing and closes. */
@RunWith(RobolectricTestRunner.class)
public class UGCMediaPickActivityTest {

    @Test
    public void clipLengthsWithASpaceAfterTheCommaSayTheParametersAreMissing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCMediaPickActivity.class)
                .putExtra("mode", "1")
                .putExtra("restrict", "3000, 5000");

        UGCMediaPickActivity page = Robolectric.buildActivity(UGCMediaPickActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(page.getString(R.string.str_mediapick_missing_params), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
