// Stand-in for the app-update SDK class UpdateLifeCycle.
package com.taobao.update.framework;

public class UpdateLifeCycle {
}
