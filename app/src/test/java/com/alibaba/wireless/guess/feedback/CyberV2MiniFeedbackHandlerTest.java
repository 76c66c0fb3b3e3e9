package com.alibaba.wireless.guess.feedback;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;
import com.alibaba.fastjson.JSON;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The small feedback overlay of a recommended card: a dislike removes the card and closes the overlay. */
@RunWith(RobolectricTestRunner.class)
public class CyberV2MiniFeedbackHandlerTest {

    @Test
    public void aDislikedCardWithoutOfferIdIsRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        int[] removed = {0};
        CyberV2MiniFeedbackHandler handler = new CyberV2MiniFeedbackHandler(app, () -> removed[0]++);
        FrameLayout card = new FrameLayout(app);

        handler.show(card, JSON.parseObject("{\"leafCateName\":\"收纳篮\"}"));
        handler.getBtnDelOffer().performClick();

        assertEquals(1, removed[0]);
        assertEquals(0, card.getChildCount());
    }
}
