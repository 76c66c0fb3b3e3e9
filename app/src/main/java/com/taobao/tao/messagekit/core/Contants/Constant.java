/*
 * Shared constants for the message kit: an action string, numeric limits, map key names, protocol
 * version values and monitor metric names. None of it has behaviour, and all fields are
 * compile-time constants read directly by other code.
 */
package com.taobao.tao.messagekit.core.Contants;

public final class Constant {
    public final static String ACTION_RECEIVE = "com.taobao.tao.messagkit.receive";
    /**
     * The unit of this value is not set here, so check how readers of TIMEOUT_TIME and WINDOW_TIME
     * use them before changing either.
     */
    public final static int TIMEOUT_TIME = 40;//超时时间
    public final static int WINDOW_TIME = 100;
    public static final int CACHE_COUNT = 100;
    public final static String KEY_CODE = "code";
    public final static String KEY_BODY = "body";
    public final static String KEY_DATA = "data";
    public final static String KEY_TYPE = "type";

    /**
     * PROTOCOL, SERIALIZE_TYPE and TYPE are ints while SDK and APP are strings, so keep each type
     * when adding fields.
     */
    public final static class VERSION {
        public final static int PROTOCOL = 1;

        /*
         * 内部是使用SERIALIZE_TYPE区分解析包的方法。
         */
        public final static int SERIALIZE_TYPE = 1;

        /*
         * 应用类型。目前SDK固定用1标识。
         */
        public final static int TYPE = 1;

        public final static String SDK = "1";
        public final static String APP = "1";
    }

    /**
     * Every metric name starts with the MKT prefix that MODULE holds. The M_ entries are MEASURE
     * names and the D_ entries are DIMENS names, so keep new entries in the matching group.
     */
    public final static class Monitor {
        public final static String MODULE = "MKT";

        public final static String MSG_RATE = "MKT_MSG_RATE";   // 消息量
        public final static String MSG_DURATION = "MKT_MSG_DURATION";   // 消息及时性

        public final static String M_PACK = "MKT_MEASURE_PACK";  // push接收到res
        public final static String M_FLOW = "MKT_MEASURE_FLOW";  // push接收流量
        public final static String M_NET = "MKT_MEASURE_NET";

        public final static String ACCS_RATE = "MKT_ACCS_RATE";  // 通道切换（是否走Accs）

        public final static String D_MQTT = "MKT_DIMENS_MQTT";  // mqtt  错误信息
        public final static String D_SUB = "MKT_DIMENS_SUBTYPE";    // 子类型
        public final static String D_TYPE = "MKT_DIMENS_TYPE";   // 类型
        public final static String D_BIZ = "MKT_DIMENS_BIZ";    // 业务码
        public final static String D_DUP = "MKT_DIMENS_DUP";   // 重复消息
        public final static String D_TOPIC = "MKT_DIMENS_TOPIC";  //Topic维度
    }
}
