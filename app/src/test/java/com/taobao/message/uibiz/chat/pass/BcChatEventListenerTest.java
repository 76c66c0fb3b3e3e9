package com.taobao.message.uibiz.chat.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.taobao.android.nav.Nav;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A split-flow hand-over to another seller's chat: it keeps the item the chat was opened with, and waits while the chat's conversation is not loaded yet. */
@RunWith(RobolectricTestRunner.class)
public class BcChatEventListenerTest {

    private static final int HOOK = 150;
    private Uri opened;

    @Before
    public void catchNavigation() {
        Nav.j.put(HOOK, (context, intent) -> {
            opened = intent.getData();
            return false;
        });
    }

    @After
    public void releaseNavigation() {
        Nav.j.remove(HOOK);
    }

    @Test
    public void theHandOverKeepsTheItemTheChatWasOpenedWith() {
        Bundle params = new Bundle();
        params.putString("itemId", "622");
        Conversation conversation = new Conversation();
        conversation.setConversationIdentifier(new ConversationIdentifier(Target.obtain("3", "seller1"), "11001", "U"));

        listener(params, conversation).onEvent(splitFlowTo("seller2"));

        assertEquals("seller2", opened.getQueryParameter("targetId"));
        assertEquals("622", opened.getQueryParameter("itemId"));
    }

    @Test
    public void aHandOverBeforeTheConversationIsLoadedLeavesThePageAsItIs() {
        listener(new Bundle(), null).onEvent(splitFlowTo("seller2"));

        assertNull(opened);
    }

    private static BcChatEventListener listener(Bundle params, Conversation conversation) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        return new BcChatEventListener(null, page, params, Target.obtain("3", "seller1"), "buyer1", "im_bc", "seller1", conversation);
    }

    /** The split-flow event as the bc event service sends it: the seller now current, then the seller it hands over to. */
    private static Event<Object> splitFlowTo(String targetId) {
        Event<Object> event = new Event<>("bcSplitFlow");
        event.arg1 = targetId;
        event.arg2 = targetId;
        return event;
    }
}
