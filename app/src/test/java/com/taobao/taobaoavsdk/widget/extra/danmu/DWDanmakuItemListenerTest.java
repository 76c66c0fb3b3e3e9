package com.taobao.taobaoavsdk.widget.extra.danmu;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A video's danmaku: in a batch where one entry has no video time, that entry is left out and the others are shown. */
@RunWith(RobolectricTestRunner.class)
public class DWDanmakuItemListenerTest {

    @Test
    public void anEntryWithoutAVideoTimeIsLeftOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<IDanmakuItem> shown = new ArrayList<>();
        DWDanmakuController controller = new DWDanmakuController();
        controller.mContext = context;
        controller.mDanmakuConfig = new DWDanmakuConfig();
        controller.mDanmakuStyle = new DWDanmakuStyle();
        controller.mDanmakuView = new DanmakuView(context) {
            @Override
            public void addItem(List<IDanmakuItem> list, boolean backToHead) {
                shown.addAll(list);
            }
        };
        DWDanmakuItemListener listener = new DWDanmakuItemListener();
        listener.controller = controller;

        JSONArray result = new JSONArray()
                .put(new JSONObject().put("accountNick", "小鹿").put("content", "好看").put("vtime", "1200"))
                .put(new JSONObject().put("accountNick", "阿青").put("content", "第一"))
                .put(new JSONObject().put("accountNick", "木木").put("content", "求链接").put("vtime", "3400"));
        listener.onSuccess(new DWDanmakuResponse(new JSONObject().put("result", result)));

        assertEquals(2, shown.size());
        assertEquals(1200L, shown.get(0).getVtime());
        assertEquals(3400L, shown.get(1).getVtime());
    }
}
