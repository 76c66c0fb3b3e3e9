// Stand-in for the OPPO HeyTap push SDK class PushPrefs.
package com.heytap.mcssdk.utils;

public class PushPrefs {
}
