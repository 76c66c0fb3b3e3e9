package com.alibaba.wireless.weex.data.utils;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Telling weex pages from other links (a live room's layer, a shop's embedded page): a phone link is no weex page. */
@RunWith(RobolectricTestRunner.class)
public class RocUtilsTest {

    @Test
    public void aPhoneLinkIsNoWeexPage() {
        // A phone link has no query; asking it for one threw an UnsupportedOperationException.
        assertFalse(RocUtils.isWeex("tel:4008001688"));
    }
}
