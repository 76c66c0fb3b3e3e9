/*
 * Stores each new scene name as WatermarkManager.cachedKey and reschedules the shared refresh task
 * 200 ms later. Any pending run is cancelled first, so rapid scene changes lead to a single
 * refresh for the last name.
 */
package app.cart3;

import com.alibaba.wireless.behavior.listener.OnSceneNameChangeListener;
import com.alibaba.wireless.orderlistV2.util.WatermarkManager;
import com.alibaba.wireless.util.Handler_;

public final class WatermarkSceneListener
  implements OnSceneNameChangeListener
{
  @Override
  public final void onSceneNameChanged(String paramString)
  {
    WatermarkManager.cachedKey = paramString;
    Handler_.getHandler().removeCallbacks(WatermarkManager.refreshTask);
    Handler_.getHandler().postDelayed(WatermarkManager.refreshTask, 200L);
  }
}
