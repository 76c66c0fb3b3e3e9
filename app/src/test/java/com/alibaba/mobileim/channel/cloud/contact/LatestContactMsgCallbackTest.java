package com.alibaba.mobileim.channel.cloud.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.service.IEgoAccount;
import com.alibaba.wxlib.util.SysUtil;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The latest message of each contact, for a batch of contacts. */
@RunWith(RobolectricTestRunner.class)
public class LatestContactMsgCallbackTest {

    @Test
    public void aTribesLatestMessageIsKeyedByTheTribeId() throws Exception {
        SysUtil.sApp = RuntimeEnvironment.getApplication();
        IEgoAccount ego = (IEgoAccount) Proxy.newProxyInstance(IEgoAccount.class.getClassLoader(),
                new Class<?>[] {IEgoAccount.class},
                (proxy, method, args) -> "getAccount".equals(method.getName()) ? "cntaobaobuyer" : null);
        Constructor<EgoAccount> egoAccount = EgoAccount.class.getDeclaredConstructor(IEgoAccount.class);
        egoAccount.setAccessible(true);
        final Object[] delivered = new Object[1];
        LatestContactMsgCallback callback = new LatestContactMsgCallback(egoAccount.newInstance(ego),
                Collections.singletonList("chntribe123"), 3, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        delivered[0] = result[0];
                    }

                    @Override
                    public void onError(int code, String info) {
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
        // A member of tribe 123 wrote its latest message, a type-5 message.
        callback.onSuccess("{\"code\":0,\"result\":{\"cnts\":[{\"contact\":\"chntribe123\",\"msgitem\":"
                + "{\"uuid\":1,\"uid\":\"cntaobaoseller\",\"type\":83886080,\"msg\":{}}}]}}");
        Map<?, ?> latest = (Map<?, ?>) delivered[0];
        assertEquals(1, latest.size());
        assertTrue(latest.containsKey("chntribe123"));
    }
}
