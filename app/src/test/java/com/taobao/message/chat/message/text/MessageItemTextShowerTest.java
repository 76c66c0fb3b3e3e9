package com.taobao.message.chat.message.text;

import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The links of a quoted chat text are found in it; a mail address that ends a question must not break the scan. */
@RunWith(RobolectricTestRunner.class)
public class MessageItemTextShowerTest {

    @Test
    public void aTextAskingAboutAMailAddressKeepsItsLink() {
        List<String> urls = new MessageItemTextShower(null)
                .getUrlsInTextContent("See www.taobao.com/list and did you mail bob@taobao.com?", null);
        assertTrue(urls.toString(), urls.contains("www.taobao.com/list"));
    }
}
