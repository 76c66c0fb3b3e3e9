package com.taobao.message.chat.component.messageflow.view.extend.specification;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.RelativeLayout;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.callback.CallBack;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IAppLoginStateProvider;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A card's link carries the user's session only to the app's own hosts. */
@RunWith(RobolectricTestRunner.class)
public class SepcificationB1MessageViewTest {

    @After
    public void tearDown() {
        GlobalContainer.getInstance().register(IAppLoginStateProvider.class, null);
    }

    @Test
    public void theSessionGoesOnlyToTheAppsOwnHosts() {
        GlobalContainer.getInstance().register(IAppLoginStateProvider.class, new IAppLoginStateProvider() {
            @Override public void applyToken(String identifier, CallBack callBack) {}
            @Override public String getSid(String identifier) { return "s1"; }
            @Override public boolean isLogin(String identifier) { return true; }
            @Override public void login(String identifier, boolean show) {}
        });
        Application app = RuntimeEnvironment.getApplication();
        SepcificationB1MessageView view = new SepcificationB1MessageView();
        SepcificationB1MessageView.SepcificationBViewHolder holder = view.onCreateContentHolder(new RelativeLayout(app), 0);

        view.onBindContentHolder(holder, card("https://m.1688.com/page/a.html?x=1"), 0);
        assertEquals("https://m.1688.com/page/a.html?x=1&sid=s1", holder.itemView.getTag());

        view.onBindContentHolder(holder, card("https://other.example/page?x=1"), 1);
        assertEquals("https://other.example/page?x=1", holder.itemView.getTag());
    }

    private static MessageVO<Object> card(String actionUrl) {
        Map<String, Object> data = new HashMap<>();
        data.put("title", "新品");
        data.put("extActionUrl", actionUrl);
        Message message = new Message();
        message.setMsgType(137);
        message.setOriginalData(data);
        MessageVO<Object> vo = new MessageVO<>();
        vo.msgType = 137;
        vo.originMessage = message;
        return vo;
    }
}
