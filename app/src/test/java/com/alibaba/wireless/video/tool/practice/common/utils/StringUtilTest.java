package com.alibaba.wireless.video.tool.practice.common.utils;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A picked video's duration shows as minutes and seconds, whatever the device's time zone. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void aDurationShowsItsOwnMinutesInAHalfHourZone() {
        TimeZone before = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            assertEquals("01:02", StringUtil.getHMSTimeFromMills(61200));
        } finally {
            TimeZone.setDefault(before);
        }
    }
}
