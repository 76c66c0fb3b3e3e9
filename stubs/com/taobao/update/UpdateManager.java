// Stand-in for the app-update SDK class UpdateManager.
package com.taobao.update;

public class UpdateManager {
}
