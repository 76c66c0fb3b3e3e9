package com.alibaba.triver.kit.api.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mini-app kit's comparison of dot-separated versions. */
@RunWith(RobolectricTestRunner.class)
public class VersionCompareUtilsTest {

    @Test
    public void aNonZeroMiddleSegmentOfTheLongerVersionMakesItBigger() {
        assertTrue(VersionCompareUtils.aSmallerThanB("1.2", "1.2.3.0"));
    }
}
