// Stand-in for the OPPO HeyTap push SDK class MessageStat.
package com.heytap.msp.push.mode;

public class MessageStat {
}
