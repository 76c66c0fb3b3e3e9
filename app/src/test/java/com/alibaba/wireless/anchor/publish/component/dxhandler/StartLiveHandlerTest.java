package com.alibaba.wireless.anchor.publish.component.dxhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.anchor.createlive.past.ArtcLiveActivityPast;
import com.alibaba.wireless.anchor.live.LiveParams;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The publish page's start-advance event: after the HD question, the advance is started as a live in the live screen. */
@RunWith(RobolectricTestRunner.class)
public class StartLiveHandlerTest {

    @Test
    public void theAdvanceStartsAsANormalLive() {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        View tapped = new View(activity);

        new StartLiveHandler().handleEvent(tapped, "", Collections.singletonList(
                JSON.parseObject("{\"id\": \"5001\", \"title\": \"新品预告\"}")), null, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArtcLiveActivityPast.class.getName(), started.getComponent().getClassName());
        LiveParams params = started.getParcelableExtra("live_params");
        assertEquals("5001", params.preId);
        assertFalse(started.getBooleanExtra("use_720", true));
    }

    @Test
    public void aTapOnAViewOutsideAnyScreenAsksNothing() {
        View tapped = new View(RuntimeEnvironment.getApplication());

        new StartLiveHandler().handleEvent(tapped, "", Collections.singletonList(
                JSON.parseObject("{\"id\": \"5001\", \"title\": \"新品预告\"}")), null, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowDialog.getLatestDialog());
    }
}
