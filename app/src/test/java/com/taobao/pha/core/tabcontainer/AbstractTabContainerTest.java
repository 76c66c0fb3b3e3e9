package com.taobao.pha.core.tabcontainer;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.alibaba.fastjson.JSON;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.PHAWorker;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tab page gets its app data from the worker: a tab bar without items still builds the page. */
@RunWith(RobolectricTestRunner.class)
public class AbstractTabContainerTest {

    @Test
    public void appDataWithATabBarWithoutItemsIsAnnouncedReady() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PHAWorker.IPHAAppDataListener[] listener = new PHAWorker.IPHAAppDataListener[1];
        List<Object> sentToJS = new ArrayList<>();
        // The page container the tab container wraps: it hands over the activity, keeps the app
        // data listener and records what is sent to the page's JS.
        IPHAContainer page = (IPHAContainer) Proxy.newProxyInstance(IPHAContainer.class.getClassLoader(),
                new Class<?>[] {IPHAContainer.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getContext":
                            return activity;
                        case "setAppDataListener":
                            if (args[0] instanceof PHAWorker.IPHAAppDataListener) {
                                listener[0] = (PHAWorker.IPHAAppDataListener) args[0];
                            }
                            return null;
                        case "callJS":
                            sentToJS.add(args[0]);
                            return null;
                        default:
                            return method.getReturnType() == boolean.class ? false
                                    : method.getReturnType() == long.class ? 0L : null;
                    }
                });
        new AbstractTabContainer(page) { };

        listener[0].onGetData(JSON.parseObject(
                "{\"app\":{\"pageUrl\":\"https://m.example.com/shop\",\"tabBar\":{\"backgroundColor\":\"#ffffff\"}}}"));

        assertTrue(sentToJS.toString(), sentToJS.toString().contains("appDataReady"));
    }
}
