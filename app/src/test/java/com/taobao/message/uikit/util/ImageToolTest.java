package com.taobao.message.uikit.util;

import static org.junit.Assert.assertEquals;

import com.taobao.message.uikit.media.image.ImageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat image's address and size read from its URL. */
@RunWith(RobolectricTestRunner.class)
public class ImageToolTest {

    @Test
    public void anImageWithAnUnreadableSizeKeepsItsAddress() {
        String url = "http://interface.im.example/c.jpg?a=b&width=auto&height=200";
        ImageInfo info = ImageTool.getImageInfoFromUrl(url, 300, 200);
        assertEquals(url, info.origPath);
        assertEquals(300, info.origWidth);
    }
}
