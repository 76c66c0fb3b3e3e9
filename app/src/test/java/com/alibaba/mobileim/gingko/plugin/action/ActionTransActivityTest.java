package com.alibaba.mobileim.gingko.plugin.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The plug-in relay opens the target for a result, then broadcasts that result and closes. */
@RunWith(RobolectricTestRunner.class)
public class ActionTransActivityTest {

    @Test
    public void relaysTheTargetsResultAsABroadcast() {
        ActionTransActivity activity = Robolectric.buildActivity(ActionTransActivity.class,
                new Intent().putExtra(ActionConstant.TARGET_INTENT, new Intent(Intent.ACTION_GET_CONTENT))).setup().get();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActionTransActivity.REQUSET, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent callback = sent.get(sent.size() - 1);
        assertEquals(ActionConstant.ACTION_CALLBACK, callback.getAction());
        assertEquals(Activity.RESULT_CANCELED, callback.getIntExtra(ActionConstant.CALLBACK_CODE, 1));
        assertTrue(activity.isFinishing());
    }
}
