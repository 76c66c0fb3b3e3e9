// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsWithBtn (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import com.taobao.message.datasdk.ext.model.Goods;
import java.util.List;

public class GoodsWithBtn {
    public List buttons;
    public Object goods;
    public GoodsWithBtn() {
    }
    public GoodsWithBtn(Goods p0, Object p1) {
    }
    public GoodsWithBtn(Goods p0, List p1) {
    }
    public static class ButtonInfo {
        public String actionUrl;
        public String text;
    }
}
