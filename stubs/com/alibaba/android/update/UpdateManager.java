// Stand-in for the app-update SDK class UpdateManager.
package com.alibaba.android.update;

public class UpdateManager {
}
