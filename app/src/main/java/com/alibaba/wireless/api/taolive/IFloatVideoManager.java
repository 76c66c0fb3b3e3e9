/*
 * Component service for the small floating video window: createFloatView attaches it to a cover
 * container with string parameters and returns its control, getVideoControl looks a control up by
 * context, and setFloatCover sets the cover image by URL.
 */
package com.alibaba.wireless.api.taolive;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.wireless.api.taolive.sdk.IFloatVideoControl;
import com.alibaba.wireless.componentservice.component.IComponentService;

import java.util.Map;

/**
 * 小窗服务接口
 *
 */
public interface IFloatVideoManager extends IComponentService {
    IFloatVideoControl createFloatView(Context activity, ViewGroup coverContainer, Map<String, String> params);

    IFloatVideoControl getVideoControl(Context context);

    void setFloatCover(String img_url);
}
