/*
 * Collects the string keys for share parameters, grouped by target platform into three nested
 * classes.
 */
package com.ut.share;

public class PlatformParams{
    public static final class WangxinParam{
        public static final String V_HORIZONTAL = "k_horizontal";//横向排布
        public static final String V_VERTICAL = "k_vertical";//纵向排布
        public static final String K_LAYOUT = "k_layout";//value内容为V_HORIZONTAL和V_VERTICAL
        public static final String K_TITLE = "k_title";//设置分享content
    }
    
    public static final class SelrovelParam{
        /**
         * Every group uses the same string k_title, so one map cannot hold a title for two
         * platforms at once.
         */
        public static final String K_TITLE = "k_title";//设置分享title
        public static final String K_1212 = "k_1212";
        public static final String K_FROM = "k_from";//设置分享from
        public static final String K_SHARE_ACTIVITY = "k_share_activity";//设置分享ActivityClass
    }
    
    public static final class WeixinParam{
        public static final String K_TITLE = "k_title";//设置微信分享title
    }
}
