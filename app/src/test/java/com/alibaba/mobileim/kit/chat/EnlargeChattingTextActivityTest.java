package com.alibaba.mobileim.kit.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import com.alibaba.wireless.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A chat message opened enlarged shows its text. */
@RunWith(RobolectricTestRunner.class)
public class EnlargeChattingTextActivityTest {

    @Test
    public void showsTheMessageText() {
        Intent intent = new Intent().putExtra(EnlargeChattingTextFragment.ENHANCED_CHATTING_TEXT, "hello there");
        EnlargeChattingTextActivity activity = Robolectric.buildActivity(EnlargeChattingTextActivity.class, intent).setup().get();

        TextView text = activity.findViewById(R.id.enlarged_text);
        assertEquals("hello there", String.valueOf(text.getText()));
    }
}
