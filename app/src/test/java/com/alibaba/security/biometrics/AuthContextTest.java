package com.alibaba.security.biometrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.security.biometrics.auth.processor.AuthActivityProcessor;
import com.alibaba.security.biometrics.face.auth.FaceCaptchaActivity;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The auth context's processor chain opens the face page that the params ask for, handing it the context. */
@RunWith(RobolectricTestRunner.class)
public class AuthContextTest {

    private static Intent process(AuthContext auth, int actionType) {
        Bundle params = new Bundle();
        params.putInt("SDK_TYPE", 1);
        params.putInt("K_ACTION_T", actionType);
        params.putBoolean("SHOW_CHECK_DIALOG", true);
        assertTrue(auth.process(AuthContext.AuthType.BIO_FACE, params, null));
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theLivenessProcessorOpensTheLivenessPageWhichReportsTheCamera() {
        AuthContext auth = new AuthContext(RuntimeEnvironment.getApplication());
        Intent intent = process(auth, 0);
        assertEquals(FaceLivenessActivity.class.getName(), intent.getComponent().getClassName());

        FaceLivenessActivity page = Robolectric.buildActivity(FaceLivenessActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(auth, page.getAuthContext());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The camera cannot be used", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theCaptchaActionOpensTheCapturePageWithTheContext() {
        AuthContext auth = new AuthContext(RuntimeEnvironment.getApplication());
        Intent intent = process(auth, 1);
        assertEquals(FaceCaptchaActivity.class.getName(), intent.getComponent().getClassName());
        assertSame(auth, AuthActivityProcessor.removeAuthContext(FaceCaptchaActivity.class.getName()));
    }
}
