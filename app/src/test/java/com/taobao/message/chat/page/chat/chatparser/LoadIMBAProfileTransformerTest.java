package com.taobao.message.chat.page.chat.chatparser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A chat link counts as official by its path or a bizType of 20000 and up; any other bizType is not official. */
@RunWith(RobolectricTestRunner.class)
public class LoadIMBAProfileTransformerTest {

    @Test
    public void aChatLinkWithANonNumericBizTypeIsNotOfficial() {
        assertFalse(LoadIMBAProfileTransformer.isOfficialUri(Uri.parse("https://m.shop.example/chat?bizType=service")));
        assertTrue(LoadIMBAProfileTransformer.isOfficialUri(Uri.parse("https://m.shop.example/chat?bizType=20001")));
    }
}
