/*
 * A page component that installs the workbench data binding manager and fixes the order in which
 * the page's bindings run. The four constructors only forward their arguments to CTPageComponent.
 * createDataBindingManager gives the page a CommonDataBindingManager tied to this instance, and
 * binding() runs the style, data and template managers in turn. Each overridden method first
 * checks the static surgeon hook and, when InstrumentAPI says it supports that method's key, hands
 * the call to it instead of running the local body.
 */
package com.alibaba.wireless.workbench.component;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.converter.Converter;

import java.util.Map;

public class CommonPageUIComponent extends CTPageComponent {
    private static transient ISurgeon $surgeonFlag;

    public CommonPageUIComponent(Context context, CTPageProtocol pageProtocol) {
        super(context, pageProtocol);
    }

    public CommonPageUIComponent(Context context, CTPageProtocol pageProtocol, Map<String, String> urlQuery) {
        super(context, pageProtocol, urlQuery);
    }

    public CommonPageUIComponent(Context context, CTPageProtocol pageProtocol, Map<String, String> urlQuery, Object data) {
        super(context, pageProtocol, urlQuery, data);
    }

    public CommonPageUIComponent(Context context, CTPageProtocol pageProtocol, Map<String, String> urlQuery, Object data, Converter.Factory converterFactory) {
        super(context, pageProtocol, urlQuery, data, converterFactory);
    }

    @Override
    public DataBindingManager createDataBindingManager() {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook takes the call, its return value is cast and used as the page's manager,
        // and no CommonDataBindingManager is built.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DataBindingManager) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return new CommonDataBindingManager(this);
    }

    @Override
    public void binding() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The three managers are inherited fields; style binding runs first and template binding
        // last, each exactly once per call.
        mStyleBindingManager.bind();// 绑定style
        mDataBindingManager.bind();// 绑定数据
        mTemplateBindingManager.bind();// 绑定模板
    }
}
