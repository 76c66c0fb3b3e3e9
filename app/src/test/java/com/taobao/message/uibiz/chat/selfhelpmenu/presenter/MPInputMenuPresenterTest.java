package com.taobao.message.uibiz.chat.selfhelpmenu.presenter;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.IMPInputMenuModel;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A chat opened without a target id still sets up its self-help menu (with an empty query key) instead of crashing. */
@RunWith(RobolectricTestRunner.class)
public class MPInputMenuPresenterTest {

    @Test
    public void aChatWithoutTargetIdSetsUpTheMenu() {
        List<String> queryKeys = new ArrayList<>();
        IMPInputMenuModel model = (IMPInputMenuModel) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IMPInputMenuModel.class}, (proxy, method, args) -> {
                    if ("setQueryKey".equals(method.getName())) {
                        queryKeys.add((String) args[0]);
                    }
                    return null;
                });
        Bundle param = new Bundle();
        OpenContext page = (OpenContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {OpenContext.class}, (proxy, method, args) -> "getParam".equals(method.getName()) ? param : null);

        new MPInputMenuPresenter(model).setProps(page);

        assertEquals(Collections.singletonList(""), queryKeys);
    }
}
