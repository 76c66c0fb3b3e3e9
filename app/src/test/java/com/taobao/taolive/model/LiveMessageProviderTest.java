package com.taobao.taolive.model;

import static org.junit.Assert.assertEquals;

import android.os.Message;
import com.google.protobuf.nano.MessageNano;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;
import com.taobao.taolive.ui.model.Product;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live room's messages: a share message without a share id (the room itself shared, not a product) is passed over, and the product shared next still comes through. */
@RunWith(RobolectricTestRunner.class)
public class LiveMessageProviderTest {

    @Test
    public void aShareWithoutAShareIdIsPassedOver() throws Exception {
        final List<Product> products = new ArrayList<>();
        LiveMessageProvider provider = new LiveMessageProvider(RuntimeEnvironment.getApplication(), "room1",
                new LiveMessageProvider.IMessageListener() {
                    @Override
                    public void onMessageReceived(int type, Object message) {
                        if (type == LiveMessageProvider.MSG_TYPE_PRODUCT) {
                            products.add((Product) message);
                        }
                    }
                });

        provider.handleMessage(share("", "直播间分享"));
        provider.handleMessage(share("520013", "夏季连衣裙"));

        assertEquals(1, products.size());
        assertEquals(520013L, products.get(0).id);
        assertEquals("夏季连衣裙", products.get(0).title);
    }

    /** A share message for room1, as the message channel hands it on to the provider's handler. */
    private static Message share(String shareId, String title) {
        TBLiveMessage.ShareMessage share = new TBLiveMessage.ShareMessage();
        share.shareId = shareId;
        share.title = title;
        PowerMessage message = new PowerMessage();
        message.topic = "room1";
        message.type = 10003;
        message.data = MessageNano.toByteArray(share);
        Message msg = Message.obtain();
        msg.what = 1001;
        msg.obj = message;
        return msg;
    }
}
