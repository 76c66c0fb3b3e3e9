package com.taobao.message.container.config.adapter.impl;

import static org.junit.Assert.assertEquals;

import com.taobao.message.container.config.model.ResourceModel;
import com.taobao.message.container.config.model.ResourceRequest;
import com.taobao.message.container.config.model.Scene;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IBaseConnectionAdapter;
import com.taobao.message.kit.network.IResultListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The chat page's layout configs fetched from the server reach the page. */
@RunWith(RobolectricTestRunner.class)
public class PageConfigAdapterTest {

    @Test
    public void aConfigForAPageAskedWithoutASessionIsKept() {
        final String response = "{\"value\":[{\"configType\":\"chat\",\"bizIdentity\":\"mpm\",\"configVersion\":3,"
                + "\"configAddressMap\":{\"page\":\"https://cdn.example.com/chat.json\"}}]}";
        IBaseConnectionAdapter previous = ConnectionAdapterManager.instance().getConnection(1);
        ConnectionAdapterManager.instance().registerConnection(1, new IBaseConnectionAdapter() {
            @Override
            public void asyncRequest(String identifier, Map<String, Object> params, IResultListener listener) {
                Map<String, Object> data = new HashMap<>();
                data.put("responseData", response);
                listener.onResult(200, data);
            }

            @Override
            public void onReceive(String p0, Map<String, Object> p1) {
            }

            @Override
            public void onResponse(int p0, Map<String, Object> p1) {
            }

            @Override
            public Map<String, Object> syncRequest(String p0, Map<String, Object> p1) {
                return null;
            }
        });
        try {
            ResourceRequest request = new ResourceRequest(1, Collections.singletonList(new Scene("chat", null, new HashMap<>())), "remote");

            List<ResourceModel> models = new PageConfigAdapter.RemoteFetcher("buyer07").fetchResource(request).blockingFirst();

            assertEquals(1, models.size());
            assertEquals("chat", models.get(0).getScene().getAScene());
            assertEquals("https://cdn.example.com/chat.json", models.get(0).getResAddress());
        } finally {
            // The registry has no unregister; the app's own adapter (none before the IM starts) comes back.
            Map<Integer, IBaseConnectionAdapter> adapters = ReflectionHelpers.getField(ConnectionAdapterManager.instance(), "mConnectionAdapterMap");
            if (previous != null) {
                adapters.put(1, previous);
            } else {
                adapters.remove(1);
            }
        }
    }
}
