package com.alibaba.triver.permission.settings;

import static org.junit.Assert.assertEquals;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.ResponseDO;
import com.alibaba.triver.kit.api.proxy.INetworkProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A mini-app's permission settings page writing the user's switches back to the server. */
@RunWith(RobolectricTestRunner.class)
public class StatusUpdaterTest {

    private KVStorageProxy storage;
    private INetworkProxy network;

    @Before
    public void setUp() {
        storage = RVProxy.peek(KVStorageProxy.class);
        network = RVProxy.peek(INetworkProxy.class);
    }

    @After
    public void tearDown() {
        RVProxy.set(KVStorageProxy.class, storage);
        RVProxy.set(INetworkProxy.class, network);
    }

    @Test
    public void aFailedChangeWithAnEmptyBodyIsReportedAsAFailure() {
        RVProxy.set(KVStorageProxy.class, new KVStorageProxy() {
            @Override
            public String getString(String appId, String key) {
                return "{\"accessToken\":\"t1\",\"expirationTime\":" + (System.currentTimeMillis() + 3600000) + "}";
            }
        });
        RVProxy.set(INetworkProxy.class, new INetworkProxy() {
            @Override
            public ResponseDO execute(RequestParams requestParams) {
                return null;
            }

            @Override
            public void executeAsync(RequestParams requestParams, RequestListener listener) {
                ResponseDO failure = new ResponseDO();
                failure.errorMsg = "service busy";
                failure.data = new byte[0];
                listener.onFailure(failure);
            }
        });
        TinyApp app = (TinyApp) Proxy.newProxyInstance(TinyApp.class.getClassLoader(), new Class<?>[]{TinyApp.class},
                (proxy, method, args) -> method.getName().equals("getAppId") ? "3000000001"
                        : method.getName().equals("getAppKey") ? "12345" : RVProxy.defaultValue(method.getReturnType()));
        StatusItemEntity location = new StatusItemEntity();
        location.scopeName = "scope.userLocation";
        location.hasAccess = true;
        final List<String> results = new ArrayList<>();

        new StatusUpdater(app).update(Collections.singletonList(location), (success, error) -> results.add(success + " " + error));

        assertEquals(Collections.singletonList("false service busy"), results);
    }
}
