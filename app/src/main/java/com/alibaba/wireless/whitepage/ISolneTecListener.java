package com.alibaba.wireless.whitepage;

import solnetec.SolneTecEvent;

/**
 * @description 白屏事件监听回调接口
 */
public interface ISolneTecListener {
  /**
   * Called with the event describing a page flagged as white screen (the screenshot manager of
   * package solnetec sends these).
   */
  default void onSolneTecHappen(SolneTecEvent event) {}

  /**
   * Called with the case describing a page flagged as white screen (WhiteScreenshotManager sends
   * these).
   */
  default void onSolneTecHappen(SolneTecCase solneTecCase) {}
}
