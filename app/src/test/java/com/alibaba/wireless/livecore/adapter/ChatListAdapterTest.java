package com.alibaba.wireless.livecore.adapter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live room's chat list: a line with its sender's nick but no nick colour, as a viewer's own line comes back, is shown. */
@RunWith(RobolectricTestRunner.class)
public class ChatListAdapterTest {

    @Test
    public void aMessageWithANickButNoNickColourIsShown() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ChatListAdapter adapter = new ChatListAdapter(room);
        adapter.addItem(ChatMessage.createConventionMessage("buyer07", "有现货吗", 0));
        ChatListAdapter.MsgItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(room), 0);
        adapter.onBindViewHolder(holder, 0);
        assertTrue(holder.mContent.getText().toString(), holder.mContent.getText().toString().endsWith("有现货吗"));
    }
}
