/*
 * Defines one string constant, the home page name, shared as a static field.
 */
package com.alibaba.wireless.guess.dai;

public class RecommendUserActionConstant {
    // 主页面
    public static final String Page_Home = "Page_Home";

}
