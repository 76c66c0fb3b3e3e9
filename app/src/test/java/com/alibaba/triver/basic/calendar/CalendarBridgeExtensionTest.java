package com.alibaba.triver.basic.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A page's calendar call is answered however the user leaves the confirmation dialog. */
@RunWith(RobolectricTestRunner.class)
public class CalendarBridgeExtensionTest {

    @Test
    public void backingOutOfTheReminderDialogAnswersTheCallAsRefused() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiContext apiContext = new ApiContext() {
            @Override
            public Activity getActivity() {
                return activity;
            }
        };
        List<JSONObject> answers = new ArrayList<>();

        new CalendarBridgeExtension().addCalendarPlan("2024-03-05 09:30", "2024-03-05 10:00",
                "Team meeting", "Room 2", 15, answers::add, apiContext);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertEquals(107, answers.get(0).getIntValue("error"));
    }
}
