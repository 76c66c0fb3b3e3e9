package com.taobao.avplayer.interactive.live;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.taobao.avplayer.common.IDWLiveRenderListener;
import com.taobao.avplayer.model.DWResponse;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live interactive layer: a response whose timeline is there but empty reports a render error. */
@RunWith(RobolectricTestRunner.class)
public class DWLiveControllerTest {

    @Test
    public void anEmptyTimelineReportsARenderError() {
        final int[] errors = {0};
        DWLiveController controller = new DWLiveController(null, new IDWLiveRenderListener() {
            @Override
            public void onRenderError() {
                errors[0]++;
            }
        });
        DWResponse response = new DWResponse();
        response.data = new HashMap<>();
        response.data.put("timeline", new JSONArray());

        controller.render(response);

        assertEquals(1, errors[0]);
    }
}
