/*
 * Filters a component list for the main page by dropping old-style popup components and keeping
 * the rest in their original order. It selects the exact complement of what MjPopupProcessor keeps
 * when the popupType values agree. Null input yields an empty list, never null.
 */
package com.alibaba.android.halo.base.hook;

import com.alibaba.android.fancy.ultron.data.OnProcessListener;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * 老组件中一些弹窗类的组件放在了实时列表中，需要在客户端进行过滤
 */
public class MjMainPageProcessor implements OnProcessListener {
    @Override
    public List<IDMComponent> onProcess(List<IDMComponent> components) {
        if (components == null) {
            return new ArrayList<>();
        }
        List<IDMComponent> availableComponents = new ArrayList<>();
        for (IDMComponent component : components) {
            if (!isOldPopupWindow(component)) {
                availableComponents.add(component);
            }
        }
        return availableComponents;
    }

    // 老弹窗组件：类型以 popup 开头且带有 popupType 字段
    private boolean isOldPopupWindow(IDMComponent component) {
        // Any non-null popupType marks the component as a popup here, whatever its value.
        return component.getType().startsWith("popup") && component.getFields().getString("popupType") != null;
    }
}
