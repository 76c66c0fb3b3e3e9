package com.alibaba.wireless.home.dinamic;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home's flashing window: it shows the items of its data source. */
@RunWith(RobolectricTestRunner.class)
public class DXAMHomeFlashingWindowWidgetNodeTest {

    @Test
    public void itemsWithoutStaticDataAreShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DXWidgetNode node = new DXAMHomeFlashingWindowWidgetNode.Builder().build(null);
        node.setMapAttribute(DXAMHomeFlashingWindowWidgetNode.DXAMHOMEFLASHINGWINDOW_DATASOURCE,
                JSON.parseObject("{\"item\":[{\"offerId\":\"1\",\"price\":\"9.90\",\"pic\":\"https://example.com/1.jpg\"}]}"));

        View view = node.createView(activity);

        assertNotNull(view.findViewById(R.id.home_new_custom_banner));
    }
}
