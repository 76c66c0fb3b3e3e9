package com.alibaba.wireless.workbench.v2.component;

import static org.junit.Assert.assertEquals;

import com.alibaba.wireless.cyber.model.ComponentModel;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.cyber.model.ParamsModel;
import com.alibaba.wireless.cyber.repository.IRepository;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shop workbench: the new-arrivals list hands a failed answer on to its page, as any other answer. */
@RunWith(RobolectricTestRunner.class)
public class NewArrivedListComponentModelTest {

    @Test
    public void aFailedNewArrivalsLoadReachesThePageInsteadOfCrashing() {
        // The network answers the list's request with a failure that carries no data.
        NetResult failed = new NetResult();
        failed.errCode = "ANDROID_SYS_NETWORK_ERROR";
        IRepository repository = (IRepository) Proxy.newProxyInstance(IRepository.class.getClassLoader(),
                new Class<?>[] {IRepository.class}, (proxy, method, args) -> {
                    if (method.getName().equals("loadComponent") && args != null && args.length == 3
                            && args[0] instanceof ComponentModel) {
                        ((NetDataListener) args[2]).onDataArrive(failed);
                    }
                    return null;
                });
        List<NetResult> arrived = new ArrayList<>();
        NetDataListener page = new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                arrived.add(netResult);
            }

            @Override
            public void onProgress(String api, int count, int total) {
            }
        };

        new NewArrivedListComponentModel(new ComponentProtocol()).load(repository, new ParamsModel(), page);

        assertEquals(Collections.singletonList(failed), arrived);
    }
}
