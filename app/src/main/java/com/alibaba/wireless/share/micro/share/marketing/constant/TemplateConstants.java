/*
 * Holds an integer code that marks the default marketing share template.
 */
package com.alibaba.wireless.share.micro.share.marketing.constant;

public class TemplateConstants {
    /**
     * 默认的模版
     */
    public static final int TEMPLATE_DEFAULT = 1;
}
