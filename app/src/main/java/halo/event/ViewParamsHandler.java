/*
 * Event handler subclass that only adds a resource id constant for view parameters.
 */
package halo.event;

import com.alibaba.android.halo.base.event.base.BaseEventHandler;
import com.alibaba.wireless.R;

public final class ViewParamsHandler extends BaseEventHandler {
  public final static int VIEW_PARAMS_KEY = R.id.dinamic_x_3_view_params_key;
}
