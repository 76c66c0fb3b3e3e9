/*
 * Numeric subtype codes grouped by hundreds. 1xx covers text, dig and state. 3xx covers blacklist,
 * flow-limit, token and connection-state controls. 4xx covers pull and request operations. 5xx
 * covers callback, topic, liveness and report conditions.
 */
package com.taobao.powermsg.common.protocol;

public final class MsgSubType {
   public static final int textMsg = 101;
   public static final int dig = 102;
   public static final int state = 103;
   public static final int pullMsg = 401;
   public static final int pullStat = 402;
   public static final int pullUserList = 403;
   public static final int pullHistory = 404;
   public static final int reqMsg = 405;
   public static final int noBizCallBack = 501;
   public static final int errorTopic = 502;
   public static final int notAlive = 503;
   public static final int connectReport = 504;
   public static final int addBlackList = 301;
   public static final int removeBlackList = 302;
   public static final int flowLimit = 303;
   public static final int userToken = 304;
   public static final int iosOccupied = 305;
   public static final int connectState = 306;
}
