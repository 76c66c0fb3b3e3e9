// Stand-in for the OPPO HeyTap push SDK class TaskExecutor2.
package com.heytap.mcssdk.utils;

public class TaskExecutor2 {
}
