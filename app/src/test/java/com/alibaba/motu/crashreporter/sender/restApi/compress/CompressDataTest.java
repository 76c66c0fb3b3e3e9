package com.alibaba.motu.crashreporter.sender.restApi.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.Inflater;
import org.junit.Test;

/** The crash report payload compression: the receiver inflates it with the same preset dictionary. */
public class CompressDataTest {

    @Test
    public void aReportWhoseStreamEndsInAZeroByteInflatesWhole() throws Exception {
        // The deflate stream of this text ends in a zero byte.
        byte[] report = "java.lang.IllegalStateException: crash 19".getBytes(StandardCharsets.UTF_8);

        byte[] packed = CompressData.Compress(report, 0, report.length, 30720);

        Method dictionary = CompressData.class.getDeclaredMethod("buildDictionary");
        dictionary.setAccessible(true);
        Inflater inflater = new Inflater();
        inflater.setInput(packed);
        byte[] out = new byte[1024];
        int n = inflater.inflate(out);
        if (inflater.needsDictionary()) {
            inflater.setDictionary((byte[]) dictionary.invoke(null));
            n = inflater.inflate(out);
        }
        assertTrue(inflater.finished());
        assertEquals(new String(report, StandardCharsets.UTF_8), new String(Arrays.copyOf(out, n), StandardCharsets.UTF_8));
    }
}
