package com.alibaba.wireless;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message is relayed to this app as an AGOO broadcast; an empty one is not. */
@RunWith(RobolectricTestRunner.class)
public class TaobaoIntentServiceTest {

    @Test
    public void relaysAPushMessageAndDropsAnEmptyOne() {
        Application app = RuntimeEnvironment.getApplication();
        TaobaoIntentService service = Robolectric.buildService(TaobaoIntentService.class).create().get();

        service.onMessage(app, new Intent().putExtra("body", "").putExtra("message_source", "accs"));
        service.onMessage(app, new Intent().putExtra("body", "{\"k\":1}").putExtra("message_source", "accs"));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        Intent relayed = sent.get(0);
        assertEquals(TaobaoIntentService.ACTION, relayed.getAction());
        assertEquals(app.getPackageName(), relayed.getPackage());
        assertEquals("onMessage", relayed.getStringExtra("command"));
        assertEquals("{\"k\":1}", relayed.getStringExtra("message"));
        assertEquals("accs", relayed.getStringExtra("channel"));
    }
}
