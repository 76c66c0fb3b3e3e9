/*
 * A page component that differs from its parent only in the binding manager it creates. All four
 * constructors pass their arguments unchanged to the matching parent constructor.
 */
package com.alibaba.wireless.video.shortvideo.frame;

import android.content.Context;

import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.Map;

public class VideoPageComponent extends CTPageComponent {
    public VideoPageComponent(Context context, CTPageProtocol pageContainerDO) {
        super(context, pageContainerDO);
    }

    public VideoPageComponent(Context context, CTPageProtocol pageContainerDO, Map<String, String> pageParams) {
        super(context, pageContainerDO, pageParams);
    }

    public VideoPageComponent(Context context, CTPageProtocol pageContainerDO, Map<String, String> pageParams, Object param) {
        super(context, pageContainerDO, pageParams, param);
    }

    public VideoPageComponent(Context context, CTPageProtocol pageContainerDO, Map<String, String> pageParams, Object param, Converter.Factory converterFactory) {
        super(context, pageContainerDO, pageParams, param, converterFactory);
    }

    /**
     * Each call returns a new VideoDataBindingManager bound to this page. As a result, extra
     * component requests on the page go through that manager's direct MTOP call instead of the
     * parent's handling.
     */
    @Override
    public DataBindingManager createDataBindingManager() {
        return new VideoDataBindingManager(this);
    }
}
