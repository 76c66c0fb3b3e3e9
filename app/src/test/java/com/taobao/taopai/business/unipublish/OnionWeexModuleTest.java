package com.taobao.taopai.business.unipublish;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The weex page's close call reaches every listener, also when one of them unregisters itself on close, as the goods picker does. */
@RunWith(RobolectricTestRunner.class)
public class OnionWeexModuleTest {

    @Test
    public void closingReachesEveryListenerWhenOneUnregistersItself() {
        List<String> called = new ArrayList<>();
        OnionWeexModule.OnWeexCallback first = new OnionWeexModule.OnWeexCallback() {
            @Override
            public void onWeexCall(int cmd, Object result) {
                called.add("first");
                OnionWeexModule.removeWeexCallback(this);
            }
        };
        OnionWeexModule.OnWeexCallback second = (cmd, result) -> called.add("second");
        OnionWeexModule.addWeexCallback(first);
        OnionWeexModule.addWeexCallback(second);
        try {
            new OnionWeexModule().closeFloat();
        } finally {
            OnionWeexModule.removeWeexCallback(first);
            OnionWeexModule.removeWeexCallback(second);
        }

        assertEquals(Arrays.asList("first", "second"), called);
    }
}
