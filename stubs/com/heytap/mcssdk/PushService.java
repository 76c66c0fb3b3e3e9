// Stand-in for the OPPO HeyTap push SDK class PushService.
package com.heytap.mcssdk;

public class PushService {
}
