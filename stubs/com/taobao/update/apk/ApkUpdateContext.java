// Stand-in for the app-update SDK class ApkUpdateContext.
package com.taobao.update.apk;

public class ApkUpdateContext {
}
