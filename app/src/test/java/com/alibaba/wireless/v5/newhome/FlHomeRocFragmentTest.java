package com.alibaba.wireless.v5.newhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.init.InitEventListener;
import com.alibaba.wireless.launch.AppInitialization;
import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;
import com.alibaba.wireless.v5.newhome.component.homebanner.HomeBannerComponent;
import com.alibaba.wireless.v5.newhome.component.homebanner.view.BaseRefreshLayout;
import com.alibaba.wireless.v5.newhome.component.neworder.NewOrderComponent;
import com.alibaba.wireless.v5.newhome.roc.base.recycleview.RecyclerViewBaseAdapter;
import com.taobao.uikit.feature.view.TRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlHomeRocFragmentTest {

    @Test
    public void rendersTheRegistrysNativeComponentsAndTheBannerEndsTheRefresh() {
        final List<String> finished = new ArrayList<>();
        AppInitialization.setsInitEventListener(new InitEventListener() {
            @Override
            public void onInitStart(String initAction) {
            }

            @Override
            public void onInitFinish(String initAction) {
                finished.add(initAction);
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlHomeRocFragment fragment = FlHomeRocFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.renderPage(JSON.parseObject("{\"rootComponent\":{\"children\":["
                + "{\"componentType\":\"fl_home_banner\",\"renderType\":\"native\"},"
                + "{\"componentType\":\"fl_new_order\",\"renderType\":\"native\"},"
                + "{\"componentType\":\"no_such_type\",\"renderType\":\"native\"}]}}", PageContainerDO.class));

        assertEquals(Collections.singletonList("home_render_action"), finished);
        TRecyclerView list = fragment.getView().findViewById(R.id.home_recycler_view);
        RecyclerViewBaseAdapter adapter = (RecyclerViewBaseAdapter)
                ((TRecyclerView.HeaderViewAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, adapter.getItemCount());
        assertTrue(adapter.getData().get(0) instanceof HomeBannerComponent);
        assertTrue(adapter.getData().get(1) instanceof NewOrderComponent);

        BaseRefreshLayout refreshLayout = fragment.getView().findViewById(R.id.home_refresh_layout);
        refreshLayout.setRefreshing(true);
        fragment.refreshCompleted();
        assertFalse(refreshLayout.isRefreshing());
    }
}
