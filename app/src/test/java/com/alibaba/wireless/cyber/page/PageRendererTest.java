package com.alibaba.wireless.cyber.page;

import static org.junit.Assert.assertEquals;

import androidx.activity.ComponentActivity;
import app.cyber.cache.CyberLiveConfig;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cyber.di.DefaultPreConfig;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.cyber.model.Indexes;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.cyber.model.ListComponentModel;
import com.alibaba.wireless.cyber.view.CyberContainerLayout;
import com.alibaba.wireless.cyber.view.DefaultCyberAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import ui.page.PageRenderWrapper;

/** A cyber page's list, as its renderer keeps it when a component's data arrives. */
@RunWith(RobolectricTestRunner.class)
public class PageRendererTest {

    @Test
    public void aListComponentsFirstRowsGoBelowTheComponentsAlreadyShown() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        CyberLiveConfig config = new CyberLiveConfig();
        PageRenderWrapper page = new PageRenderWrapper(activity, activity, null, config, new DefaultPreConfig());
        PageRenderer renderer = new PageRenderer(page, null, config, new DefaultPreConfig());
        renderer.cyberContainerLayout = new CyberContainerLayout(page, false);
        renderer.adapter = new DefaultCyberAdapter(page, renderer.getRendererMap$app(), renderer);

        // The page already shows a banner and a category row, the first two components.
        ItemModel banner = row(0);
        ItemModel categories = row(1);
        renderer.adapter.getList().addAll(Arrays.asList(banner, categories));

        // The third component, an offer list, gets its first page: two offers and its footer.
        ItemModel offer1 = row(2);
        ItemModel offer2 = row(2);
        ListComponentModel offers = new ListComponentModel(new ComponentProtocol("offer_list", "native", "full_column")) {
            @Override
            public List<ItemModel> getItemModels() {
                return Arrays.asList(offer1, offer2, getLoadMoreFooterItemModel());
            }
        };
        offers.updateIndexes(new Indexes(0, 2, 0));

        renderer.refreshComponentData(offers);

        assertEquals(Arrays.asList(banner, categories, offer1, offer2, offers.getLoadMoreFooterItemModel()),
                new ArrayList<>(renderer.adapter.getList()));
    }

    private static ItemModel row(int componentIndex) {
        ItemModel row = new ItemModel(componentIndex + 1L, new JSONObject(), new ComponentProtocol("card", "native", "full_column"), -1);
        row.setIndexes(new Indexes(0, componentIndex, 0));
        row.setListItemModel(componentIndex == 2);
        return row;
    }
}
