package com.alibaba.security.biometrics.auth.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.auth.FaceCaptchaActivity;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The face pages open as their processor opens them (the auth context left under the page's name). */
@RunWith(RobolectricTestRunner.class)
public class FaceLivenessActivityTest {

    private static void handOver(Class<?> page) {
        AuthContext context = new AuthContext(RuntimeEnvironment.getApplication());
        context.setAuthParams(new Bundle());
        AuthActivityProcessor.putAuthContext(page.getName(), context);
    }

    @Test
    public void theLivenessPageReportsThatTheCameraCannotBeUsedAndItsOkEndsThePage() {
        handOver(FaceLivenessActivity.class);
        FaceLivenessActivity page = Robolectric.buildActivity(FaceLivenessActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("The camera cannot be used", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBackKeyOnTheLivenessPageAsksBeforeTheSessionEnds() {
        handOver(FaceLivenessActivity.class);
        FaceLivenessActivity page = Robolectric.buildActivity(FaceLivenessActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("人脸验证即将完成，确认退出？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(page.isFinishing());
    }

    @Test
    public void theCapturePageAsksToBeginAndItsCancelEndsThePage() {
        handOver(FaceCaptchaActivity.class);
        FaceCaptchaActivity page = Robolectric.buildActivity(FaceCaptchaActivity.class, new Intent()).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Keep your face in the circle until the check passes",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
