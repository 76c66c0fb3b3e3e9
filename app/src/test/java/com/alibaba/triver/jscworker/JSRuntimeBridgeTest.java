package com.alibaba.triver.jscworker;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mini-app JSC worker's runtime: its JavaScriptCore libraries are native, so here it reports itself not initialised. */
@RunWith(RobolectricTestRunner.class)
public class JSRuntimeBridgeTest {

    @Test
    public void withoutItsNativeLibrariesTheRuntimeIsNotInitialised() {
        assertFalse(JSRuntimeBridge.getInstance().isBridgeInit());
    }
}
