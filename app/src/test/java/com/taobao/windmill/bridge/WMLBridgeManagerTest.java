package com.taobao.windmill.bridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Windmill's bridge manager: with its default bridge, whose JS runtime is a native library this build lacks, no app runs and no script answers. */
@RunWith(RobolectricTestRunner.class)
public class WMLBridgeManagerTest {

    @Test
    public void theDefaultBridgeRunsNoApp() {
        WMLBridgeManager manager = WMLBridgeManager.getInstance();
        assertFalse(manager.isBridgeInit());
        assertFalse(manager.canRunCurrentApp("launch-1"));
        assertNull(manager.execJsOnAppWithResult("app-1", "1+1", null));
    }
}
