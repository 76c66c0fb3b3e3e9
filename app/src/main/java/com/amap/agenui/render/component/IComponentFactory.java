package com.amap.agenui.render.component;

import android.content.Context;

import androidx.annotation.Nullable;

import com.amap.agenui.render.measurement.IMeasurer;

import java.util.Map;

/**
 * 组件工厂接口，用于创建特定类型的组件。
 *
 */
public interface IComponentFactory {
    
    /**
     * 获取此工厂创建的组件类型名称。
     *
     * @return 组件类型名称
     */
    String getComponentType();
    
    /**
     * 使用给定的标识符和属性创建组件。
     *
     * @param context       用于创建组件的上下文
     * @param componentId   组件的唯一标识符
     * @param properties    用于初始化组件的属性映射
     * @return 新创建的组件实例
     */
    A2UIComponent createComponent(Context context, String componentId, Map<String, Object> properties);
    
    /**
     * 获取与此工厂关联的测量器。
     * 此方法提供测量器的可选实现，可定义自定义测量逻辑。
     *
     * @return 返回测量器实例，如果未提供则返回null
     */
    @Nullable
    IMeasurer getMeasurer();

}
