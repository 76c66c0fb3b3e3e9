/*
 * Shows a fixed short toast; it is posted to the main handler when storage permission is denied
 * and a rationale should be shown.
 */
package com.alibaba.wireless.share.micro.share.marketing.view;

import com.alibaba.wireless.util.ToastUtils;

public final class MissingPermissionTask implements Runnable {
  public void run() {
    ToastUtils.showToastSafe(0, "缺少必要权限", false);
  }
}
