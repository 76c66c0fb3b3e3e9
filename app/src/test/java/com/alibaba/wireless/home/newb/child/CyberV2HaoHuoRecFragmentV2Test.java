package com.alibaba.wireless.home.newb.child;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.newb.tabbar.HaoHuoPagerAdapterV2;
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItemKt;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 好货 pager's 推荐 tab: its page is the recommendation fragment, which takes the shared context and creates its view. */
@RunWith(RobolectricTestRunner.class)
public class CyberV2HaoHuoRecFragmentV2Test {

    @Test
    public void theRecommendTabCreatesItsPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager2 pager = new ViewPager2(activity);
        activity.setContentView(pager);
        HaoHuoPagerAdapterV2 adapter = new HaoHuoPagerAdapterV2(activity.getSupportFragmentManager(), activity.getLifecycle(),
                List.of(HaoHuoTabItemKt.parseHaoHuoTabItem(JSON.parseObject("{\"title\":\"推荐\",\"type\":\"tuijian\"}"))), null, () -> 0);
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = adapter.getFragment(0);
        assertTrue(String.valueOf(page), page instanceof CyberV2HaoHuoRecFragmentV2);
        assertNotNull(page.requireView().findViewById(R.id.sub_tab_container));
    }
}
