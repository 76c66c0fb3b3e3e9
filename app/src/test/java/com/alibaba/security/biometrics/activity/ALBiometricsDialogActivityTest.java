package com.alibaba.security.biometrics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.security.biometrics.build.BiometricManager;
import com.alibaba.security.biometrics.logic.view.ALBiometricsDialogParentView;
import com.alibaba.security.biometrics.params.ALBiometricsParams;
import com.alibaba.wireless.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ALBiometricsDialogActivityTest {

    /** start() opens the verification page with the manager; without a camera its face step says so, and close ends it. */
    @Test
    public void theVerificationPageSaysTheCameraCannotBeUsed() {
        Application app = RuntimeEnvironment.getApplication();
        ALBiometricsDialogActivity.start(app, new BiometricManager(new ALBiometricsParams(), new Bundle(), null));
        Intent started = shadowOf(app).getNextStartedActivity();

        ALBiometricsDialogActivity page = Robolectric.buildActivity(ALBiometricsDialogActivity.class, started).setup().get();
        ALBiometricsDialogParentView parent = page.findViewById(R.id.ll_parent_container);
        assertEquals("The camera cannot be used", ((TextView) parent.getChildAt(0)).getText().toString());

        page.findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());
    }
}
