// Stand-in for the Meizu push SDK class DebugLogger.
package com.meizu.cloud.pushinternal;

public class DebugLogger {
}
