/*
 * Plain event object with one public boolean flag and no methods.
 */
package com.alibaba.wireless.share.micro.share.marketing.event;

public class TemplateNavEvent {

    /**
     * 停留到套餐模版伞下tab
     */
    public boolean toTemplate;
}
