package com.alibaba.wireless.zenlarex.pagecache.downloader;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The page cache reads the header of a downloaded resource package as text. */
public class StreamUtilTest {

    @Test
    public void aHeaderWithChineseTextReadsBackAsWritten() {
        String header = "[{\"url\":\"https://a.example/首页.js\",\"type\":\"application/javascript\"}]";
        byte[] bytes = header.getBytes(StandardCharsets.UTF_8);
        assertEquals(header, StreamUtil.getSafeInputStr(new ByteArrayInputStream(bytes), bytes.length));
    }
}
