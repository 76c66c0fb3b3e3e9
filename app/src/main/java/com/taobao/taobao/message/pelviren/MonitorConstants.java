/*
 * Integer codes for monitoring, grouped into nested classes: Module numbers each monitored area,
 * and each Point class numbers the steps inside one area. Every Point class starts again at 1, so
 * the same number appears in several classes, and a step number alone does not show which area it
 * belongs to.
 */
package com.taobao.taobao.message.pelviren;

/*
* 监视常量类
* */
public class MonitorConstants {

    //模块监视
    public static class Module{
        /**
         * Module codes are not contiguous: they run 1 to 7, then jump to 17, 18 and 19.
         */
        public static final int INIT = 1;
        public static final int CHAT_LINE = 2;
        public static final int CHAT_PARSER = 3;
        public static final int MESSAGE_LINE = 4;
        public static final int MESSAGE_PRE = 5;
        public static final int MESSAGE_PUSH = 6;
        public static final int DECORATION = 7;
        public static final int SP_MTOP =17;
        public static final int SP_EVENT = 18;
        public static final int SP_NAV = 19;
    }
    //初始化监视
    public static class PointInit{
        /**
         * Init steps skip 2, going from INIT_START at 1 straight to INIT_SDK at 3.
         */
        public static final int INIT_START = 1;
        public static final int INIT_SDK = 3;
        public static final int INIT_ACCOUNT = 4;
        public static final int INIT_END = 5;
    }
    //单聊页面链路
    public static class PointChatLine{
        /**
         * Chat page steps are numbered 1 to 6 in declaration order, ending with ON_END.
         */
        public static final int ON_CREATE = 1;
        public static final int ON_READY = 2;
        public static final int ON_NEW_INTENT = 3;
        public static final int ON_PUSH = 4;
        public static final int ON_RENDER = 5;
        public static final int ON_END = 6;
    }


    /**
     * 解析链路
     */
    public static class PointChatParser{
        /**
         * Parser steps 1 to 3 share their values with PointMessagePre and the first three steps of
         * the other Point classes.
         */
        public static final int PARSE_START = 1;
        public static final int PARSE_CONV = 2;
        public static final int PARSE_WRITE = 3;
    }
    /**
     * 消息加载链路
     */
    public static class PointMessageLine{
        /**
         * Message loading has the longest sequence here, with eight consecutive steps from
         * LOAD_START at 1 to LOAD_ARRIVE at 8.
         */
        public static final int LOAD_START = 1;
        public static final int LOAD_CURSOR = 2;
        public static final int LOAD_DATA = 3;
        public static final int LOAD_RES = 4;
        public static final int LOAD_POST = 5;
        public static final int LOAD_DIFF = 6;
        public static final int LOAD_DISPATCH = 7;
        public static final int LOAD_ARRIVE = 8;
    }

//对应了3个原子点
    /**
     * 消息预处理链路
     */
    public static class PointMessagePre{
        public static final int PRE_START = 1;
        public static final int PRE_SCHEDULER = 2;
        public static final int PRE_RES = 3;
    }
    /**
     * 消息推送链路
     */
    public static class PointMessagePush {
        /**
         * PointMessagePush defines a single step, so 1 is its only valid value.
         */
        public static final int PUSH_AGOO = 1;
    }
    /**
     * 渲染链路
     */
    public static class PointDecoration{
        /**
         * Decoration steps 1 to 6 do not follow render order: DEC_TOP_RENDER_FINISH at 5 comes
         * after DEC_FRAME_CHANGE at 4.
         */
        public static final int DEC_TOP_RENDER = 1;
        public static final int DEC_BOTTOM_RENDER = 2;
        public static final int DEC_STATUS_CHANGE = 3;
        public static final int DEC_FRAME_CHANGE = 4;
        public static final int DEC_TOP_RENDER_FINISH = 5;
        public static final int DEC_STATUS_CHANGE_DOING = 6;
    }

}
