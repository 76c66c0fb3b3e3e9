/*
 * Numeric message type codes 1 to 7 for the main message kinds, plus -100 marking an error.
 */
package com.taobao.powermsg.common.protocol;

public final class MsgType {
   public static final int msg = 1;
   public static final int count = 2;
   public static final int command = 3;
   public static final int request = 4;
   public static final int p2p = 5;
   public static final int report = 6;
   public static final int monitor = 7;
   public static final int error = -100;
}
