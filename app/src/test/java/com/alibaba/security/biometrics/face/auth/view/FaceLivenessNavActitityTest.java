package com.alibaba.security.biometrics.face.auth.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.auth.processor.AuthActivityProcessor;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.wireless.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The liveness guide page's start button opens the liveness page, leaving it the auth context. */
@RunWith(RobolectricTestRunner.class)
public class FaceLivenessNavActitityTest {

    @Test
    public void startOpensTheLivenessPageWithTheContextLeftForIt() {
        AuthContext auth = new AuthContext(RuntimeEnvironment.getApplication());
        Bundle params = new Bundle();
        params.putInt("SDK_TYPE", 1);
        params.putBoolean("SHOW_CHECK_DIALOG", true);
        auth.process(AuthContext.AuthType.BIO_FACE, params, null);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        FaceLivenessNavActitity page = Robolectric.buildActivity(FaceLivenessNavActitity.class,
                new Intent().putExtra("K_PROCESSOR_NAME", "p")).setup().get();
        page.findViewById(R.id.abface_nav_start).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(FaceLivenessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertSame(auth, AuthActivityProcessor.removeAuthContext(FaceLivenessActivity.class.getName()));
    }
}
