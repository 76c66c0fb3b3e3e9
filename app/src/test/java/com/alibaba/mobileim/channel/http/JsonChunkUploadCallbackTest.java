package com.alibaba.mobileim.channel.http;

import static org.junit.Assert.assertEquals;

import com.alibaba.mobileim.channel.event.IWxCallback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An image sent in a chat is uploaded first; the upload's reply decides whether the send goes on or fails. */
@RunWith(RobolectricTestRunner.class)
public class JsonChunkUploadCallbackTest {

    @Test
    public void aReplyWithoutTheImageUrlFailsTheSend() {
        final StringBuilder heard = new StringBuilder();
        JsonChunkUploadCallback upload = new JsonChunkUploadCallback(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                heard.append("success");
            }

            @Override
            public void onError(int code, String info) {
                heard.append("error");
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        upload.onSuccess("{\"biztype\":\"WX_S\",\"data\":{\"type\":1}}");
        assertEquals("error", heard.toString());
    }
}
