package com.tmall.android.dai.internal.config;

import static org.junit.Assert.assertFalse;

import com.tmall.android.dai.internal.SdkContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A config that arrives while no user adapter is bound is applied as "DAI off" instead of failing. */
@RunWith(RobolectricTestRunner.class)
public class ConfigServiceImplTest {

    @Test
    public void configWithoutUserAdapterTurnsDaiOff() {
        SdkContext.getInstance().setDaiEnabled(true);

        new ConfigServiceImpl().handleConfigUpdate("{\"enabled\":10000,\"version\":\"1\"}");

        assertFalse(SdkContext.getInstance().isDaiEnabled());
    }
}
