/*
 * Page component that builds a UI component for each page element and routes it by the element's
 * styleBinding "layoutType" into the parent's top, bottom, float, pin or fold lists.
 * createRocUIComponent first calls superCreateRocUIComponent, which picks a dinamic or registered
 * native implementation and wires it to the element, then routes the result. Routed components
 * come back as null, and all others are returned as built. Data binding for the page goes through
 * HomeDataBindingManager.
 */
package com.alibaba.wireless.home.findfactory.framework;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.cybertron.log.CTRemoteLog;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.homepage.store.HomeDataBindingManager;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.converter.Converter;
import com.alibaba.wireless.roc.exception.ErrorCode;
import com.alibaba.wireless.roc.register.ComponentRegister;

import java.util.HashMap;
import java.util.Map;

public class PinCTPageComponent extends CTPageComponent {

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public PinCTPageComponent(Context context, CTPageProtocol ctPageProtocol) {
        super(context, ctPageProtocol);
    }

    public PinCTPageComponent(Context context, CTPageProtocol ctPageProtocol, Map<String, String> data) {
        super(context, ctPageProtocol, data);
    }

    public PinCTPageComponent(Context context, CTPageProtocol ctPageProtocol, Map<String, String> data, Object extras) {
        super(context, ctPageProtocol, data, extras);
    }

    public PinCTPageComponent(Context context, CTPageProtocol ctPageProtocol, Map<String, String> data, Object extras, Converter.Factory factory) {
        super(context, ctPageProtocol, data, extras, factory);
    }

    /**
     * The home page's binding manager is built with this component as its page.
     */
    @Override
    public DataBindingManager createDataBindingManager() {
        return new HomeDataBindingManager(this);
    }

    @Override
    public RocUIComponent createRocUIComponent(RocComponent rocComponent) {
        // Building comes first so routing only ever handles a fully wired component. If building
        // yields null, that null falls through to the final return.
        RocUIComponent uiComponent = superCreateRocUIComponent(rocComponent);
        if (uiComponent!=null && rocComponent.getComponentDO()!=null){
            Map<String, Object> styleBindingMap = rocComponent.getComponentDO().getStyleBinding();
            if (styleBindingMap!=null){
                // The layoutType value must be stored as a String, since any other type would make
                // this cast throw.
                String layoutTypeStr = (String) styleBindingMap.get("layoutType");
                if (!TextUtils.isEmpty(layoutTypeStr)){
                    int layoutType;
                    // Maps the text to a code: top 0, bottom 1, float 2, pin 3, fold 4. Matching
                    // is case-sensitive, so "Top" gives -1.
                    switch (layoutTypeStr) {
                        case "top": {
                            layoutType = 0;
                            break;
                        }
                        case "bottom": {
                            layoutType = 1;
                            break;
                        }
                        case "float": {
                            layoutType = 2;
                            break;
                        }
                        case "pin": {
                            layoutType = 3;
                            break;
                        }
                        case "fold": {
                            layoutType = 4;
                            break;
                        }
                        // Unrecognised text gives -1, which matches no branch below, so the
                        // component is returned for normal placement.
                        default: {
                            layoutType = -1;
                            break;
                        }
                    }
                    // Each recognised type is added to one of the parent's side lists, and null is
                    // returned in place of the component.
                    if (layoutType == 0){
                        mTopComponents.add(uiComponent);
                        return null;
                    } else if (layoutType == 1){
                        mBottomComponents.add(uiComponent);
                        return null;
                    } else if (layoutType == 2){
                        mFloatComponents.add(uiComponent);
                        return null;
                    } else if (layoutType == 3){
                        // Pin is the only type kept in two lists: the pin list and the regular
                        // mUIComponents list. Null is still returned.
                        mPinComponents.add(uiComponent);
                        mUIComponents.add(uiComponent);
                        return null;
                    }else if (layoutType == 4){
                        mFoldComponents.add(uiComponent);
                        return null;
                    }
                }
            }
        }
        // Reached when building gave null, the element has no componentDO or styleBinding,
        // layoutType is missing or empty, or its text is unrecognised.
        return uiComponent;
    }

    /**
     * Returns null when the render type is neither "dinamic" nor "native", or when no native
     * component is registered for the element's componentType.
     */
    public RocUIComponent superCreateRocUIComponent(RocComponent rocComponent){
        RocUIComponent uiComponent = null;
        if ("dinamic".equals(rocComponent.getComponentDO().getRenderType())) {
            uiComponent = new DinamicUIComponent(mContext);
        } else if ("native".equals(rocComponent.getComponentDO().getRenderType())) {
            String type = rocComponent.getComponentDO().getComponentType();
            uiComponent = ComponentRegister.get(type);
            // A non-empty type with no registered component is reported to the remote log with the
            // type in its extra map. An empty type gives null without a report.
            if (!TextUtils.isEmpty(type) && uiComponent == null) {
                Map<String, String> map = new HashMap<>(2);
                map.put("type", type);
                CTRemoteLog.remoteLoge(getSceneName(), ErrorCode.COMPONENT_NOT_REGISTER.getErrorCode(), ErrorCode.COMPONENT_NOT_REGISTER
                        .getErrorMsg(), map);
            }
            if (uiComponent != null) {
                uiComponent.mContext = mContext;
                if (!uiComponent.autoLoadData()) {
                    rocComponent.mShouldLoadData = false;
                }
            }
        }
        // Wiring is two-way: the element gets the UI component as its listener, and the UI
        // component keeps the element. The converter comes from the page's factory for the
        // component's transfer class.
        if (uiComponent != null) {
            rocComponent.setComponentListener(uiComponent);
            uiComponent.setRocComponent(rocComponent);
            uiComponent.setConverter(mConverterFactory.create(uiComponent.getTransferClass()));
        }

        return uiComponent;
    }
}
