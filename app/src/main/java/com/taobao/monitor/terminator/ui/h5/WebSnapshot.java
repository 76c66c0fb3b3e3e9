/*
 * Common contract for capturing a web container's UI: takeSnapshot starts capture for a view, and
 * getSnapshot returns the description captured so far.
 */
package com.taobao.monitor.terminator.ui.h5;

import android.view.View;

/**
 * Web端视图快照
 *
 */

public interface WebSnapshot {

  /**
   * @param view 容器view
   */
  void takeSnapshot(View view);

	/**
	 * May return null while capture is still pending or if it failed.
	 */
	WebDescription getSnapshot();

}
