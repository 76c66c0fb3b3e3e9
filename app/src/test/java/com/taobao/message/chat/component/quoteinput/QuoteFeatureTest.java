package com.taobao.message.chat.component.quoteinput;

import static org.junit.Assert.assertFalse;

import android.view.View;
import com.taobao.message.chat.api.component.chat.FloatViewHolder;
import com.taobao.message.container.common.event.BubbleEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quote feature reacts to other input headers, also before its quote input component has arrived. */
@RunWith(RobolectricTestRunner.class)
public class QuoteFeatureTest {

    @Test
    public void anotherHeaderBeforeTheQuoteComponentArrivesIsPassedOn() {
        FloatViewHolder header = new FloatViewHolder();
        header.priority = 2;
        header.view = new View(RuntimeEnvironment.getApplication());

        assertFalse(new QuoteFeature().handleEvent(new BubbleEvent<>("event.input.holder.add", header)));
    }
}
