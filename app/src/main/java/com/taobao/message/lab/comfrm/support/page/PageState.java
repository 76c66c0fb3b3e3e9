/*
 * Page state carrying the request parameter map given at construction. It has a getter but no
 * setter, so a change means building a new PageState.
 */
package com.taobao.message.lab.comfrm.support.page;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.lab.comfrm.core.State;

import java.util.Map;

public class PageState extends State {
    private Map<String, String> reqParam;

    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }

    public PageState(Map<String, String> reqParam) {
        super();
        this.reqParam = reqParam;
    }

    public Map<String, String> getReqParam() {
        return reqParam;
    }
}
