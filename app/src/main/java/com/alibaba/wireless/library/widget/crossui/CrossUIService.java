/*
 * Contract for rendering a PageContainerDO in an Activity with a data map, either returning a
 * RenderResult directly or handing it later to a RenderStatusChangeListener.
 */
package com.alibaba.wireless.library.widget.crossui;

import android.app.Activity;

import com.alibaba.wireless.core.Service;
import com.alibaba.wireless.library.widget.crossui.component.model.PageContainerDO;

import java.util.Map;

public interface CrossUIService extends Service{
    public RenderResult syncRender(Activity context, PageContainerDO page, Map<String, Object> renderData);
    public void asyncRender(Activity context, PageContainerDO page,
                            Map<String, Object> renderData, RenderStatusChangeListener listener);
}
