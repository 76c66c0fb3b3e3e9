package com.taobao.monitor.terminator.image;

import static org.junit.Assert.assertEquals;

import com.taobao.monitor.terminator.ApmGodEye;
import com.taobao.monitor.terminator.StageEye;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/** An image event that the loader reports without an extra map still reaches the page monitor. */
public class PhenixLifeCycleImplTest {

    @Test
    public void anEventWithoutExtraIsReportedWithItsRequestId() {
        final List<Map<String, Object>> reported = new ArrayList<>();
        ApmGodEye.setStageEye(new StageEye() {
            @Override
            public void onException(String type, String function, String code, Map<String, Object>... args) {
            }

            @Override
            public void onError(String type, String function, String code, Map<String, Object>... args) {
            }

            @Override
            public void onStage(String type, String stage, Map<String, Object>... args) {
                reported.add(args[0]);
            }
        });
        try {
            new PhenixLifeCycleImpl().onEvent("req-1", "onDecode", null);
        } finally {
            ApmGodEye.setStageEye(null);
        }

        assertEquals(1, reported.size());
        assertEquals("req-1", reported.get(0).get("requestId"));
    }
}
