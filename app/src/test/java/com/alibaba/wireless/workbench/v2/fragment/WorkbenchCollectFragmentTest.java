package com.alibaba.wireless.workbench.v2.fragment;

import static org.junit.Assert.assertEquals;

import app.cyber.render.RendererRegistry;
import app.event2.CollectEvent;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.cyber.view.DefaultCyberAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shop workbench, collect tab: offers that the user takes out of the collection leave the list. */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchCollectFragmentTest {

    @Test
    public void removingSeveralCollectedOffersTakesThemAllOffTheList() {
        DefaultCyberAdapter adapter = new DefaultCyberAdapter(RuntimeEnvironment.getApplication(),
                new RendererRegistry("", null), (item, type, onFinished) -> { });
        for (String offerId : new String[] {"101", "102", "103"}) {
            adapter.getList().add(new ItemModel(0L, JSON.parseObject("{'cardData':{'offerId':'" + offerId + "'}}"), null, -1));
        }
        WorkbenchCollectFragment collect = new WorkbenchCollectFragment();
        collect.setAdapter(adapter);

        // The collection page reports that the user removed offers 101 and 103.
        collect.updateOrRemoveItem(new CollectEvent(Arrays.asList("101", "103"), new JSONArray(), "", "favOfferManage"));

        List<String> left = new ArrayList<>();
        for (ItemModel item : adapter.getList()) {
            left.add(item.getData().getJSONObject("cardData").getString("offerId"));
        }
        assertEquals(Arrays.asList("102"), left);
    }
}
