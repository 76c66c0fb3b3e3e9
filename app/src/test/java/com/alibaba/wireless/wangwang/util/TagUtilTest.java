package com.alibaba.wireless.wangwang.util;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;

import com.alibaba.wireless.wangwang.util.widget.TagSpan;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A channel's tags are drawn one tag to a badge. */
@RunWith(RobolectricTestRunner.class)
public class TagUtilTest {

    @Test
    public void eachTagKeepsItsOwnBadge() {
        SpannableStringBuilder text = TagUtil.getContentWithTagList(Arrays.asList("a", "bc"));
        assertEquals(" a bc", text.toString());
        TagSpan[] spans = text.getSpans(0, text.length(), TagSpan.class);
        assertEquals(2, spans.length);
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(2, text.getSpanEnd(spans[0]));
        assertEquals(3, text.getSpanStart(spans[1]));
        assertEquals(5, text.getSpanEnd(spans[1]));
    }
}
