package com.alibaba.wireless.wangwang.service.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.wangwang.listener.DataChangedListener;
import com.alibaba.wireless.wangwang.mesagapush.WXMessageRegister;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The messages page's recent list: a refresh reads the member's stored conversations and hands them to the page's listener. */
@RunWith(RobolectricTestRunner.class)
public class ConversationServiceTest {

    @Test
    public void refreshReadsTheStoredConversationsAndTellsTheListener() {
        LoginStorage.getInstance().setLoginId("buyer01");
        ConversationService service = ConversationService.getInstance();
        MessageModel message = new MessageModel();
        message.setConversationId("seller01");
        message.setContent("在吗");
        message.setTime(100L);
        service.addMessage(new WXMessageRegister.MessageStatus(true, message), ConversationService.CONVERSATION_TYPE_P2P, false);

        final List<Object> heard = new ArrayList<>();
        service.registerDataChangedListener(new DataChangedListener() {
            @Override
            public void refresh(Object model) {
                heard.add(model);
            }
        });
        service.refreshRecentContactList();
        shadowOf(Looper.getMainLooper()).idle();

        List<ConversationModel> list = service.getConversationList();
        assertEquals(1, list.size());
        assertEquals("seller01", list.get(0).getConversationId());
        assertEquals(1, heard.size());
        assertSame(list, heard.get(0));
    }

    @Test
    public void logoutEmptiesTheListThatThePageReadsAgain() {
        LoginStorage.getInstance().setLoginId("buyer01");
        ConversationService service = ConversationService.getInstance();
        MessageModel message = new MessageModel();
        message.setConversationId("seller02");
        message.setContent("发货了吗");
        message.setTime(200L);
        service.addMessage(new WXMessageRegister.MessageStatus(true, message), ConversationService.CONVERSATION_TYPE_P2P, false);
        service.refreshRecentContactList();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.getConversationList().isEmpty());

        service.onLogout();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, service.getConversationList().size());
        service.destroy();
    }

    @Test
    public void aListenerThatLeavesInItsRefreshDoesNotKeepTheNextOneFromHearing() {
        LoginStorage.getInstance().setLoginId("buyer01");
        final ConversationService service = ConversationService.getInstance();
        service.registerDataChangedListener(new DataChangedListener() {
            @Override
            public void refresh(Object model) {
                service.removerDataChangedListener(this);
            }
        });
        final List<Object> heard = new ArrayList<>();
        service.registerDataChangedListener(new DataChangedListener() {
            @Override
            public void refresh(Object model) {
                heard.add(model);
            }
        });
        service.refreshRecentContactList();
        service.onLogout();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, heard.size());
        service.destroy();
    }
}
