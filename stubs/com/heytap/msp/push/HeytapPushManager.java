// Stand-in for the OPPO HeyTap push SDK class HeytapPushManager.
package com.heytap.msp.push;

public class HeytapPushManager {
}
