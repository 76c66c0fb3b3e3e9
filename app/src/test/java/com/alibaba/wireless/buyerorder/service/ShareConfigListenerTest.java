package com.alibaba.wireless.buyerorder.service;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order share config reply: its native part is saved even when the reply has no h5 part. */
@RunWith(RobolectricTestRunner.class)
public class ShareConfigListenerTest {

    @Test
    public void aReplyWithoutTheH5PartStillSavesTheNativePart() {
        ShareConfigStore store = new ShareConfigStore(RuntimeEnvironment.getApplication());
        NetResult result = new NetResult();
        result.data = JSON.parseObject("{\"data\":{\"nativeShareConfig\":{\"shareEntryType\":\"order\"}}}");

        new ShareConfigListener(new MtopApi(), store).onDataArrive(result);

        assertEquals("order", store.getPrefs().getString("shareEntryType", null));
    }
}
