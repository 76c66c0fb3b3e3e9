/*
 * Names QoS levels 0–2, which fit DataProtocol's two-bit qosLevel field.
 */
package com.taobao.powermsg.common.protocol;

public final class MqttQos {
   public static final int unreliable = 0;
   public static final int reliable_duplicate = 1;
   public static final int reliable = 2;
}
