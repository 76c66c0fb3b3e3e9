package com.taobao.mira.core.processor;

import static org.junit.Assert.assertSame;

import com.taobao.mira.core.context.MiraContext;
import com.taobao.mira.core.model.MediaIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Frames pass through the combination image step while the timemoving data is set. */
@RunWith(RobolectricTestRunner.class)
public class CombinationImageProcessorTest {

    @Test
    public void aFrameIsPassedOnWhenTheItemHasNoTypeEntry() {
        MiraContext context = new MiraContext(RuntimeEnvironment.getApplication());
        context.setTimemovingPM("{\"itemId\":\"1\",\"extendVal\":{\"playUrl\":\"https://a.b/c.m3u8\","
                + "\"timeMovingTypeInfo\":{\"2\":3},\"timeMovingContentId\":{\"1\":\"c1\"}}}");
        MediaIO frame = new MediaIO();
        assertSame(frame, new CombinationImageProcessor(context).process(frame));
    }
}
