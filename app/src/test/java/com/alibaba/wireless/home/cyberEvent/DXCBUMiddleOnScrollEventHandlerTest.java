package com.alibaba.wireless.home.cyberEvent;

import com.alibaba.fastjson.JSON;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXViewEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home's middle section reports its items' exposure as it scrolls to a layout. */
@RunWith(RobolectricTestRunner.class)
public class DXCBUMiddleOnScrollEventHandlerTest {

    @Test
    public void aFourItemLayoutWithoutItemsScrollsWithoutACrash() {
        Object[] args = {"Page_Home", JSON.parseArray("[{\"tag\":\"middle-canyinjinhuo\"}]")};
        new DXCBUMiddleOnScrollEventHandler().handleEvent(new DXViewEvent(), args, new DXRuntimeContext());
    }
}
