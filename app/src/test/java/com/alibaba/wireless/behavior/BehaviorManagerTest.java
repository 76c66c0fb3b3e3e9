package com.alibaba.wireless.behavior;

import static org.junit.Assert.assertEquals;

import com.alibaba.wireless.behavior.listener.TriggerCallback;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import scheduleevent.TaskEvent;

/** A callback registered for every scene hears each matching event once. */
@RunWith(RobolectricTestRunner.class)
public class BehaviorManagerTest {

    @Test
    public void anySceneCallbackRunsOncePerEvent() {
        final AtomicInteger calls = new AtomicInteger();
        BehaviorManager.getInstance().registerTrigger("*", "click", "*", new TriggerCallback() {
            @Override
            public void trigger(String sceneName, String triggerName, Map<String, Object> params) {
                calls.incrementAndGet();
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("unifySceneName", "Page_Detail");
        params.put("unifyArg1Name", "buy");

        BehaviorManager.getInstance().runIfMatch(new TaskEvent(12, params));

        assertEquals(1, calls.get());
    }
}
