// Stand-in for the app-update SDK class UpdateService.
package com.alibaba.android.update;

public class UpdateService {
}
