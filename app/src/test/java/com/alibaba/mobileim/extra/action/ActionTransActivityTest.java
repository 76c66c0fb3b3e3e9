package com.alibaba.mobileim.extra.action;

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

/** The relay opens the target for a result, broadcasts that result to this app and closes. */
@RunWith(RobolectricTestRunner.class)
public class ActionTransActivityTest {

    @Test
    public void relaysTheTargetsResultAsABroadcast() {
        Intent target = new Intent(Intent.ACTION_PICK).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ActionTransActivity activity = Robolectric.buildActivity(ActionTransActivity.class,
                new Intent().putExtra("target_intent", target)).setup().get();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals(0, started.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("picked", "a"));

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent callback = sent.get(sent.size() - 1);
        assertEquals("action_callback", callback.getAction());
        assertEquals(Activity.RESULT_OK, callback.getIntExtra("callback_code", 0));
        assertEquals("a", ((Intent) callback.getParcelableExtra("callback_data")).getStringExtra("picked"));
        assertTrue(activity.isFinishing());
    }
}
