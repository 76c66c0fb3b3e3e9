package com.alibaba.wireless.im.service.accs;

import static org.junit.Assert.assertEquals;

import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.service.event.LlmReplyIsEnteringEvent;
import com.alibaba.wireless.im.service.event.RefreshInputHeaderEvent;
import com.alibaba.wireless.im.ui.status.adapter.AccountStatus;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat pushes post their events on the default EventBus; pushes they can't use post none. */
@RunWith(RobolectricTestRunner.class)
public class PushSignalServicesTest {

    private final List<Object> posted = new ArrayList<>();

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(RefreshInputHeaderEvent event) {
        posted.add(event);
    }

    @Subscribe
    public void onEvent(LlmReplyIsEnteringEvent event) {
        posted.add(event);
    }

    @Test
    public void bottomBarPushRefreshesTheInputHeader() throws Exception {
        ChatBottomBarService service = Robolectric.buildService(ChatBottomBarService.class).create().get();

        service.onData("chat_bottom_bar", "", null, bytes("{}"), null);
        service.onData("chat_bottom_bar", "u1", null, bytes(""), null);
        service.onData("chat_bottom_bar", "u1", null, bytes("{}"), null);

        assertEquals(1, posted.size());
        assertEquals(RefreshInputHeaderEvent.class, posted.get(0).getClass());
    }

    @Test
    public void enteringPushPostsItsParsedJson() throws Exception {
        ImLlmEnteringService service = Robolectric.buildService(ImLlmEnteringService.class).create().get();

        service.onData("llm_entering", "u1", null, bytes("not json"), null);
        service.onData("llm_entering", "u1", null, bytes("{\"cid\":\"c9\",\"entering\":true}"), null);

        assertEquals(1, posted.size());
        LlmReplyIsEnteringEvent event = (LlmReplyIsEnteringEvent) posted.get(0);
        assertEquals("c9", event.getJsonObject().getString("cid"));
    }

    @Test
    public void suspendPushWithoutOnlineStatusSuspendsTheAccount() throws Exception {
        SuspendService service = Robolectric.buildService(SuspendService.class).create().get();
        try {
            service.onData("ww_status", "u1", null,
                    bytes("{\"type\":\"ww_account_online_status\",\"clientSuspendStatus\":-1}"), null);

            assertEquals(AccountStatus.SUSPEND, MultiAccountManager.getInstance().getAccount("u1").getStatus());
        } finally {
            MultiAccountManager.getInstance().deleteAccount("u1");
        }
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
