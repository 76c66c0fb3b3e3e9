// Stand-in for the message container class com.taobao.message.container.ui.component.triver.TriverContract (outside code,
// not in the tree): the props that TriverComponent renders a mini-app page from.
package com.taobao.message.container.ui.component.triver;

import com.alibaba.fastjson.JSONObject;

public class TriverContract {

    /** The page url, the data passed to it, and its size in design pixels (converted by the component). */
    public static class Props {
        public String url;
        public JSONObject data;
        public int height;
        public int width;
    }
}
