package com.alibaba.wireless.detail_dx.anim;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleAnimProcessorTest {

    @Test
    public void aScrollDeltaAfterLeavingThePageKeepsTheBarShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DPLTabLayout tabs = new DPLTabLayout(activity);
        tabs.addTab(tabs.newTab().setText("商品"));
        TitleAnimProcessor processor = new TitleAnimProcessor(tabs);
        processor.setData(null, true);
        processor.onLeavePage();

        processor.getScrollComponentSourceListener().onScroll(100);

        assertEquals(View.VISIBLE, tabs.getVisibility());
    }
}
