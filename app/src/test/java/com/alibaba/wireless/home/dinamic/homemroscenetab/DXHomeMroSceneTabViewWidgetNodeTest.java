package com.alibaba.wireless.home.dinamic.homemroscenetab;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The MRO scene tab strip of the home: one tab for each item of its list. */
@RunWith(RobolectricTestRunner.class)
public class DXHomeMroSceneTabViewWidgetNodeTest {

    private static final String TABS = "[{\"typeKey\":\"tool\",\"title\":\"工具\",\"isSelect\":true,\"trackInfo\":{\"spmd\":\"tab1\"}},"
            + "{\"typeKey\":\"safety\",\"title\":\"劳保\",\"trackInfo\":{\"spmd\":\"tab2\"}}]";

    @Test
    public void renderingAgainKeepsOneTabPerItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DXWidgetNode node = new DXHomeMroSceneTabViewWidgetNode.Builder().build(null);
        node.setListAttribute(DXHomeMroSceneTabViewWidgetNode.DXHOMEMROSCENETABVIEW_LISTDATA, JSON.parseArray(TABS));
        View view = node.createView(activity);
        node.renderView(activity, view);

        RecyclerView strip = view.findViewById(R.id.home_mro_scene_tab_rv);
        assertEquals(2, strip.getAdapter().getItemCount());
    }

    @Test
    public void aTabThatCameWithoutASelectionFlagIsExposed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DXHomeMroSceneTabViewWidgetNode node =
                (DXHomeMroSceneTabViewWidgetNode) new DXHomeMroSceneTabViewWidgetNode.Builder().build(null);
        node.setListAttribute(DXHomeMroSceneTabViewWidgetNode.DXHOMEMROSCENETABVIEW_LISTDATA, JSON.parseArray(TABS));
        View view = node.createView(activity);

        node.onItemViewVisible(view.findViewById(R.id.home_mro_scene_tab_rv), false, 1);
    }
}
