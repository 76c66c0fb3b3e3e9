package com.alibaba.util;

import static org.junit.Assert.assertEquals;

import com.alibaba.mobileim.channel.YWEnum;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The big-image address of a CDN picture that is already the reduced-quality one stays as it is. */
@RunWith(RobolectricTestRunner.class)
public class OriginalImageRelatedBasicProcesserTest {

    @Test
    public void reducedQualityCdnUrlIsNotRewrittenAgain() {
        String big = OriginalImageRelatedBasicProcesser.getURLByShowImageResolutionType(
                YWEnum.ShowImageResolutionType.BIG_IMAGE, "https://img.alicdn.com/a.jpg?YWOriginalImage=1", null);

        assertEquals("https://img.alicdn.com/a.jpg_Q30g.jpg?YWOriginalImage=1", big);
        assertEquals(big, OriginalImageRelatedBasicProcesser.getURLByShowImageResolutionType(
                YWEnum.ShowImageResolutionType.BIG_IMAGE, big, null));
    }
}
