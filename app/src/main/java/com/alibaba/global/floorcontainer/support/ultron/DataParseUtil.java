/*
 * Rebuilds a flat list of Ultron components so that a new BundleLineComponent sits directly in
 * front of each component whose fields set cornerType to "both" or "top". Both
 * splitAndProcessComponent overloads walk the input in order, drop null components and components
 * without fields, and pass each remaining one to addBundleLine, which appends to a fresh list; the
 * input list itself is not changed. The context argument is only checked for null and is not
 * otherwise used.
 */
package com.alibaba.global.floorcontainer.support.ultron;

import android.content.Context;

import com.alibaba.android.fancy.ultron.data.BundleLineComponent;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.ArrayList;
import java.util.List;

/**
 * data解析工具类
 */
public class DataParseUtil {

    static {
        Dog.watch(410, "com.alibaba.global:floor-container-support");
    }

    /**
     * 针对分割线的组件进行拆分处理
     * @param idmContext
     * @param context
     */
    public static void splitAndProcessComponent(IDMContext idmContext, Context context) {
        if (idmContext == null || context == null) {
            return;
        }
        List<IDMComponent> components = idmContext.getComponents();
        if (components == null) {
            return;
        }
        // The result goes into a new list that replaces the context's components only at the end,
        // so the early returns above leave the context's components as they were.
        ArrayList<IDMComponent> newComponents = new ArrayList<>();

        for (IDMComponent component : components) {
            if (component == null || component.getFields() == null) {
                continue;
            }

            addBundleLine(component, newComponents);
        }
        idmContext.setComponents(newComponents);
    }

    /**
     * 针对分割线的组件进行拆分处理
     * @param components
     * @param context
     * @return 拆分且处理后数据组件
     */
    public static List<IDMComponent> splitAndProcessComponent(List<IDMComponent> components, Context context) {
        if (components == null || context == null) {
            return new ArrayList<>();
        }

        // Example: input [A with cornerType "top", B with no cornerType, C with "both"] returns
        // [line, A, B, line, C]; a null input or null context returns an empty list rather than
        // null.
        ArrayList<IDMComponent> newComponents = new ArrayList<>();

        for (IDMComponent component : components) {
            if (component == null || component.getFields() == null) {
                continue;
            }
            addBundleLine(component, newComponents);
        }
        return newComponents;
    }

    /**
     * cornerType为both或top时，先添加分割线组件再添加该组件，否则正常添加到newComponents里
     * @param component
     * @param newComponents
     */
    public static void addBundleLine(IDMComponent component, List<IDMComponent> newComponents) {
        if (component == null || newComponents == null) {
            return;
        }
        // A missing cornerType, or any other value such as "bottom", takes the else branch and
        // adds the component with no divider.
        String cornerType = component.getFields().getString("cornerType");
        if ("both".equals(cornerType) || "top".equals(cornerType)) {
            newComponents.add(new BundleLineComponent());
            newComponents.add(component);
        }else {
            newComponents.add(component);
        }
    }

}
