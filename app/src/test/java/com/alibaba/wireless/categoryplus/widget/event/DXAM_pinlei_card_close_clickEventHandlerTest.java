package com.alibaba.wireless.categoryplus.widget.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The category card's fold button: a click flips the card between folded and unfolded. */
@RunWith(RobolectricTestRunner.class)
public class DXAM_pinlei_card_close_clickEventHandlerTest {

    @Test
    public void clickFoldsTheCardWhoseTrackingInfoHoldsANullValue() {
        // The card's data as the server sends it: a tracking field without a value.
        JSONObject data = JSON.parseObject("{\"tabClose\":\"false\",\"trackInfo\":{\"spm\":\"a2682.b.c.1\",\"scm\":null}}");
        DXRuntimeContext runtimeContext = new DXRuntimeContext();
        runtimeContext.setData(data);

        new DXAM_pinlei_card_close_clickEventHandler().handleEvent(null, null, runtimeContext);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("true", data.getString("tabClose"));
    }
}
