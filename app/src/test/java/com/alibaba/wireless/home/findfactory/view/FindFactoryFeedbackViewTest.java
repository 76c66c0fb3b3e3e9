package com.alibaba.wireless.home.findfactory.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.findfactory.dto.DislikeOption;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feedback panel that a long press on a factory card shows: one panel per list, filled with the pressed card's options. */
@RunWith(RobolectricTestRunner.class)
public class FindFactoryFeedbackViewTest {

    @Test
    public void aCardWithFewerOptionsShowsOnlyItsOwn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FindFactoryFeedbackView panel = new FindFactoryFeedbackView(activity);
        activity.setContentView(panel);

        panel.update(null, null, Arrays.asList(new DislikeOption("1", "不感兴趣"), new DislikeOption("2", "商品重复"),
                new DislikeOption("3", "图片不适"), new DislikeOption("4", "价格太高")));
        panel.update(null, null, Arrays.asList(new DislikeOption("1", "不感兴趣"), new DislikeOption("2", "商品重复")));

        assertTrue(panel.findViewById(R.id.tv_feedback_option_2).isShown());
        assertFalse(panel.findViewById(R.id.tv_feedback_option_3).isShown());
        assertFalse(panel.findViewById(R.id.tv_feedback_option_4).isShown());
    }
}
