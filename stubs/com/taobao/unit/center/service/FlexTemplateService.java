// Stand-in for the outside class FlexTemplateService (com.taobao.unit.center.service, not served): the members that the app calls, with plain default answers.
package com.taobao.unit.center.service;

public class FlexTemplateService {
    public FlexTemplateService() {
    }

    public static FlexTemplateService getInstance() {
        return new FlexTemplateService();
    }
}
