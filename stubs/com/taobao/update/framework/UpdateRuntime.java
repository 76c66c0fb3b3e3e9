// Stand-in for the app-update SDK class UpdateRuntime.
package com.taobao.update.framework;

public class UpdateRuntime {
}
