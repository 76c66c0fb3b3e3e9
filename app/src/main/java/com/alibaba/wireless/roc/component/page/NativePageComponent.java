/*
 * Builds the page's children so that each data component gets a matching UI component, and splits
 * those UI components into a popup list and a regular list. The base constructor calls init()
 * first, which allocates both lists, and then initPage(), which calls createRocComponent once per
 * child. createRocComponent picks the data component class from the child's render type. It then
 * calls createRocUIComponent, which picks the UI class from the render type, template URL config,
 * extra info or the component registry. That method links the two components both ways and gives
 * the UI component a converter from the page's factory.
 */
package com.alibaba.wireless.roc.component.page;

import params.JsonParams;
import report.ErrorReporter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.component.DinamicComponent;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.component.ListRocComponent;
import com.alibaba.wireless.roc.component.PopComponent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.Weex2RocUIComponent;
import com.alibaba.wireless.roc.component.nativecomplex.NativeComplexComponent;
import com.alibaba.wireless.roc.converter.Converter;
import com.alibaba.wireless.roc.exception.ErrorCode;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.roc.util.Weex2ComponentConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NativePageComponent extends PageComponent {
    /**
     * Both lists are assigned only in init(), which the base constructor runs before any child is
     * created. A field initializer here would run after the super constructor and replace the
     * filled lists.
     */
    protected ArrayList<RocUIComponent> mPopComponents;
    protected ArrayList<RocUIComponent> mUIComponents;

    public NativePageComponent(Context context, PageConfigDO pageContainerDO) {
        super(context, pageContainerDO);
    }

    public NativePageComponent(Context context, PageConfigDO pageContainerDO, Map<String, String> params, Object pageData) {
        super(context, pageContainerDO, params, pageData);
    }

    public NativePageComponent(Context context, PageConfigDO pageContainerDO, Map<String, String> params) {
        super(context, pageContainerDO, params);
    }

    public NativePageComponent(Context context, PageConfigDO pageContainerDO, Map<String, String> params, Object pageData, Converter.Factory convertFactory) {
        super(context, pageContainerDO, params, pageData, convertFactory);
    }

    @Override
    public RocComponent createRocComponent(ComponentDO childComponent) {
        // When the page runs inside a PageContext, each component gets its own ComponentContext
        // built on it; otherwise it gets the plain context.
        Context context = mContext;
        if (mPageContext != null) {
            context = new ComponentContext(this.mPageContext);
        }

        RocComponent result;
        // "dinamic" and "native" get their own classes; any other value, including "weex2" or
        // null, falls to a plain RocComponent. Because equals is called on the literal, a null
        // render type cannot throw here.
        if ("dinamic".equals(childComponent.getRenderType())) {
            result = new DinamicComponent(context, childComponent);
        } else if ("native".equals(childComponent.getRenderType())) { // 需要创建原生容器
            result = new ListRocComponent(context, childComponent, this);
        } else {
            result = new RocComponent(context, childComponent);
        }
        result.setPageLayoutType(this.mPageContainerDO.getPageLayoutType());
        // The UI component can be null, for example for an unknown render type or an unregistered
        // native type. In that case nothing is added to either list, but the data component is
        // still returned and kept by the page.
        RocUIComponent roc_component = createRocUIComponent(result);
        if (roc_component != null) {
            if (roc_component instanceof PopComponent) {
                mPopComponents.add(roc_component);
            } else {
                mUIComponents.add(roc_component);
            }
        }
        return result;
    }

    /**
     * Returns null when no UI class applies. When it returns a component, both components
     * reference each other and the UI component holds a converter made for its transfer class.
     */
    public RocUIComponent createRocUIComponent(RocComponent parentComponent) {
        RocUIComponent roc_component = null;
        Map<String, String> config = new HashMap<>();
        // With no template URL the config stays empty, so the Weex2 branches below use the
        // constructor without config.
        if (!TextUtils.isEmpty(parentComponent.getComponentDO().getTemplateUrl())) {
            config = Weex2ComponentConfigUtil.getConfigFromUrl(parentComponent.getComponentDO().getTemplateUrl());
        }
        if ("dinamic".equals(parentComponent.getComponentDO().getRenderType())) {
            roc_component = new DinamicUIComponent(mContext);
        } else if ("weex2".equals(parentComponent.getComponentDO().getRenderType())) {
            if (!config.isEmpty()) {
                roc_component = new Weex2RocUIComponent(mContext, config);
            } else {
                roc_component = new Weex2RocUIComponent(mContext);
            }

        } else if ("native".equals(parentComponent.getComponentDO().getRenderType())) {
            // For a native child, a "renderType" key in extra info overrides the native lookup.
            // Only the value "weex2" produces a component; any other value leaves the result null.
            if (parentComponent.getComponentDO().getExtraInfo() != null && parentComponent.getComponentDO().getExtraInfo().containsKey("renderType")) {
                if ("weex2".equals(parentComponent.getComponentDO().getExtraInfo().getString("renderType"))) {
                    if (!config.isEmpty()) {
                        roc_component = new Weex2RocUIComponent(mContext, config);
                    } else {
                        roc_component = new Weex2RocUIComponent(mContext);
                    }
                }
            } else {
                if ("3DRotate".equals(parentComponent.getComponentDO().getComponentType())) {
                    roc_component = new NativeComplexComponent(mContext);
                } else {
                    String componentType = parentComponent.getComponentDO().getComponentType();
                    // When the component type is neither "3DRotate" nor present in the register,
                    // the result is null.
                    roc_component = ComponentRegister.get(componentType);
                    // An error is reported only for a non-empty type that has no registration; an
                    // empty or null type yields null silently.
                    if (!TextUtils.isEmpty(componentType) && roc_component == null) {
                        //未注册组件异常错误
                        HashMap infoMap = JsonParams.mapOf(2, "type", componentType);
                        ErrorCode errorCode = ErrorCode.COMPONENT_NOT_REGISTER;
                        ErrorReporter.report(getSceneName(), errorCode.getErrorCode(), errorCode.getErrorMsg(), infoMap);
                    }
                    if (roc_component != null) {
                        roc_component.mContext = mContext;
                        // A UI component that does not load data automatically clears the data
                        // component's load flag, so the parent skips its own load.
                        if (!roc_component.autoLoadData()) {
                            parentComponent.mShouldLoadData = false;
                        }
                    }
                }
            }


        }

        if (roc_component != null) {
            parentComponent.setComponentListener(roc_component);
            roc_component.setRocComponent(parentComponent);
            // Each UI component gets its converter from the factory held at this moment, so
            // changing the factory later leaves these converters as they are.
            Converter converter = this.mConverterFactory.create(roc_component.getTransferClass());
            roc_component.setConverter(converter);
        }
        return roc_component;
    }

    /**
     * Returns the live list, which is null until init() has run.
     */
    public ArrayList<RocUIComponent> getPopComponents() {
        return mPopComponents;
    }

    public ArrayList<RocUIComponent> getUIComponents() {
        return mUIComponents;
    }


    @Override
    public void init() {
        super.init();
        this.mUIComponents = new ArrayList<RocUIComponent>();
        this.mPopComponents = new ArrayList<RocUIComponent>();
    }


}
