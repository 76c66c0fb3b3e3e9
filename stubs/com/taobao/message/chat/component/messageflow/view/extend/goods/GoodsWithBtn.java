// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsWithBtn (outside code, not in the tree):
// the content of a goods-focus message: the goods and the buttons shown under it (read from the message's JSON).
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import com.taobao.message.datasdk.ext.model.Goods;
import java.util.List;

public class GoodsWithBtn {
    public List<ButtonInfo> buttons;
    public Goods goods;

    public GoodsWithBtn() {
    }

    public GoodsWithBtn(Goods goods, List<ButtonInfo> buttons) {
        this.goods = goods;
        this.buttons = buttons;
    }

    public static class ButtonInfo {
        public String actionUrl;
        public String text;
    }
}
