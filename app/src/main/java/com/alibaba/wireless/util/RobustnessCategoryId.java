/*
 * Holds five fixed string identifiers, each naming a failure category: a blank screen in general
 * or in a web view, and failed business, component or web view requests.
 */
package com.alibaba.wireless.util;

public class RobustnessCategoryId {

    public static final String WHITE_SCREEN = "94";
    public static final String WEB_VIEW_WHITE_SCREEN = "95";
    public static final String BUSINESS_REQUEST_FAILED = "96";
    public static final String COMPONENT_REQUEST_FAILED = "97";
    public static final String WEB_VIEW_REQUEST_FAILED = "98";
}
