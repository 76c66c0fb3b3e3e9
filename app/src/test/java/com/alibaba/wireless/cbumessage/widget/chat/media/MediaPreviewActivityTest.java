package com.alibaba.wireless.cbumessage.widget.chat.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.wireless.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat's picture preview opens on the picture whose message was tapped, titled with its sender and send time. */
@RunWith(RobolectricTestRunner.class)
public class MediaPreviewActivityTest {

    private static final String MEDIA_INFO = "{\"dataSource\":["
            + "{\"itemType\":0,\"imageUrl\":\"https://img.example/a.jpg\",\"uniqueId\":\"m1\",\"senderName\":\"buyer1\",\"sendTime\":\"2026-12-01\"},"
            + "{\"itemType\":0,\"imageUrl\":\"https://img.example/b.jpg\",\"uniqueId\":\"m2\",\"senderName\":\"seller1\",\"sendTime\":\"2026-12-02\"}],"
            + "\"showUniqueId\":\"m2\"}";

    @Test
    public void opensOnTheTappedPictureWithItsSender() {
        // As the chat's show-media ability starts it: the conversation's pictures and the tapped one's id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPreviewActivity.class)
                .putExtra("mediaInfo", MEDIA_INFO);
        MediaPreviewActivity activity = Robolectric.buildActivity(MediaPreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("seller1", ((TextView) activity.findViewById(R.id.tv_sender_nick)).getText().toString());
        assertEquals("2026-12-02", ((TextView) activity.findViewById(R.id.tv_send_time)).getText().toString());
    }
}
