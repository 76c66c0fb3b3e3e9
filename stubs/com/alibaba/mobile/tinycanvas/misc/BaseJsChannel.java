// Stand-in for the outside class BaseJsChannel (com.alibaba.mobile.tinycanvas.misc, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.tinycanvas.misc;

import com.alibaba.fastjson.JSONObject;

public class BaseJsChannel {
    public BaseJsChannel() {
    }
}
