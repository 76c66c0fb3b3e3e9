package com.alibaba.wireless.detail_dx.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The offer page's URL helper: the host-and-path form that pre-render config entries are matched against. */
@RunWith(RobolectricTestRunner.class)
public class ODUrlUtilsTest {

    @Test
    public void hostPathHasOneSlashBeforeThePath() {
        assertEquals("https://m.1688.com/page/offer.html",
                ODUrlUtils.getHostPath("https://m.1688.com/page/offer.html?offerId=123#top"));
    }
}
