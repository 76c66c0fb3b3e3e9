package com.alibaba.wireless.anchor.util.abtest;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The control groups of the live and seckill experiments. */
public class OldLiveServiceTest {

    @Test
    public void eachControlGroupReportsItsOwnExperimentModule() {
        assertEquals(new NewLiveService().getModule(), new OldLiveService().getModule());
        assertEquals(new NewSeckillService().getModule(), new OldSeckillService().getModule());
    }
}
