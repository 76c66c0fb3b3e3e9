package com.taobao.message.aop.custom;

import android.app.Activity;

public interface IFileTransferCustomService {


  /**
   * file transfer enter page
   */
  void enterPage(Activity activity);

  /**
   * file transfer leave page
   */
  void leavePage(Activity activity);

  /**
   * Takes a net disk type string and reports whether it is online.
   */
  boolean isOnline(String netDiskType);

}
