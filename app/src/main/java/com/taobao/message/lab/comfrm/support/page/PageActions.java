/*
 * Holds the action name that RouteParseEffect dispatches with a map of page request parameters.
 */
package com.taobao.message.lab.comfrm.support.page;

import com.alibaba.wireless.belrevia.Dog;

public class PageActions {
    //这个action的data为一个map
    public static final String COMMAND_WRITE_PAGE_PARAM = "writePageParam";

    static {
        Dog.watch(32, "com.taobao.android:message_comfrm");
    }
}
