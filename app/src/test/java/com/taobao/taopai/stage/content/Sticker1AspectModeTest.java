package com.taobao.taopai.stage.content;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A landscape 16:9 viewport is laid out in the 16:9 aspect mode, which getOverlayLayout handles. */
public class Sticker1AspectModeTest {

    @Test
    public void aLandscape16By9ViewportGivesThe16By9Mode() {
        assertEquals(Sticker1.ASPECT_MODE_16_9, Sticker1.getAspectMode(1920, 1080));
    }
}
