package com.taobao.message.chat.component.messageflow.view.extend.goods;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.RelativeLayout;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.util.Env;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The goods row in the chat: a recycled row shows only the buttons of the goods it is bound to now. */
@RunWith(RobolectricTestRunner.class)
public class GoodsMessageViewTest {

    @Test
    public void aRecycledRowForGoodsWithoutButtonsShowsNoButtons() {
        Application app = RuntimeEnvironment.getApplication();
        Env.setGlobalAppContext(app);
        GoodsMessageView view = new GoodsMessageView();
        GoodsMessageView.GoodsMessageViewHolder holder = view.onCreateContentHolder(new RelativeLayout(app), 0);

        GoodsWithBtn.ButtonInfo send = new GoodsWithBtn.ButtonInfo();
        send.actionUrl = "https://m.1688.com/offer/1.html";
        send.text = "发送";
        MessageVO<GoodsWithBtn> first = new MessageVO<>();
        first.content = new GoodsWithBtn(goods("1", "纯棉T恤"), Collections.singletonList(send));
        view.onBindContentHolder(holder, first, 0);
        assertEquals(1, holder.btnsContainer.getChildCount());

        MessageVO<GoodsWithBtn> second = new MessageVO<>();
        second.content = new GoodsWithBtn(goods("2", "收纳篮"), null);
        view.onBindContentHolder(holder, second, 1);

        assertEquals(0, holder.btnsContainer.getChildCount());
    }

    private static Goods goods(String id, String title) {
        Goods goods = new Goods();
        goods.id = id;
        goods.title = title;
        goods.pic_url = "https://img.example/" + id + ".jpg";
        goods.price = "9.90";
        return goods;
    }
}
