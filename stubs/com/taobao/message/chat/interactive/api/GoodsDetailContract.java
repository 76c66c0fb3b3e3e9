// Stand-in for the message SDK class com.taobao.message.chat.interactive.api.GoodsDetailContract (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.interactive.api;

public class GoodsDetailContract {
    public static class Props {
        public String goodsContent;
        public String goodsImage;
        public String goodsPrice;
    }
}
