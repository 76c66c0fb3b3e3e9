package com.alibaba.wireless.whitepage;

import solnetec.SolneTecEvent;

/**
 * @description 白屏事件监听回调接口
 */
public interface ISolneTecListener {
  /**
   * Called with the event describing a page flagged as white screen.
   */
  void onSolneTecHappen(SolneTecEvent event);
}
