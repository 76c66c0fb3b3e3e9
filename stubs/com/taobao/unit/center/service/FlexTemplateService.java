// Stand-in for the outside class FlexTemplateService (com.taobao.unit.center.service, not served): the Unit Center template SDK: the members that the app calls, with plain default answers.
package com.taobao.unit.center.service;

public class FlexTemplateService {
    public FlexTemplateService() {
    }

    private static FlexTemplateService sharedInstance;

    public static FlexTemplateService getInstance() {
        synchronized (FlexTemplateService.class) {
            if (sharedInstance == null) {
                sharedInstance = new FlexTemplateService();
            }
            return sharedInstance;
        }
    }

    /**
     * The message's content laid out by a flex template (layout, message data); without the SDK no
     * template is known, so null (the caller then keeps its own content).
     */
    public com.alibaba.fastjson.JSONObject getFlexTemplate(com.alibaba.fastjson.JSONObject layout, com.alibaba.fastjson.JSONObject data) {
        return null;
    }
}
