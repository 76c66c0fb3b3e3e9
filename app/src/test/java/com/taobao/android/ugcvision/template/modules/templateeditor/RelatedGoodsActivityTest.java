package com.taobao.android.ugcvision.template.modules.templateeditor;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The related-goods editor opened without a launch URI hands the flow back and stays a page that pauses and that the back key closes. */
@RunWith(RobolectricTestRunner.class)
public class RelatedGoodsActivityTest {

    @Test
    public void openedWithoutALaunchUriItShowsPausesAndCloses() {
        ActivityController<RelatedGoodsActivity> controller = Robolectric.buildActivity(RelatedGoodsActivity.class).setup();
        RelatedGoodsActivity page = controller.get();

        page.onBackPressed();
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
    }
}
