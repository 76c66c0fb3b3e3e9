/*
 * Page component that acts as CTPageComponent in everything except data binding, where it supplies
 * a RecommendDataBindingManager. Each constructor only forwards its arguments to the matching
 * parent constructor, so converter data and factory behave as in the parent.
 */
package com.alibaba.wireless.live.business.list.tab.adapt;

import android.content.Context;

import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.Map;

/**
 *  推荐页组件，使用自定义的数据绑定管理器
 */
public class RecommendPageComponent extends CTPageComponent {
    public RecommendPageComponent(Context context, CTPageProtocol pageData) {
        super(context, pageData);
    }

    public RecommendPageComponent(Context context, CTPageProtocol pageData, Map<String, String> params) {
        super(context, pageData, params);
    }

    public RecommendPageComponent(Context context, CTPageProtocol pageData, Map<String, String> params, Object converterData) {
        super(context, pageData, params, converterData);
    }

    public RecommendPageComponent(Context context, CTPageProtocol pageData, Map<String, String> params, Object converterData, Converter.Factory converterFactory) {
        super(context, pageData, params, converterData, converterFactory);
    }

    /**
     * Each call returns a new manager tied to this component, which replaces the parent's default
     * binding for this page.
     */
    @Override
    public DataBindingManager createDataBindingManager() {
        return new RecommendDataBindingManager(this);
    }
}
