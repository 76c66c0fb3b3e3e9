/*
 * Selects the old popup components whose popupType field equals the type given at construction,
 * and tags each one with a position taken from its key. It returns a new list in input order, and
 * an empty list for null input. The tagging writes into each component's own data, so the caller's
 * components carry the position afterwards.
 */
package com.alibaba.android.halo.base.hook;

import android.text.TextUtils;

import com.alibaba.android.fancy.ultron.data.OnProcessListener;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * 和 {@link MjMainPageProcessor} 作用相反
 * 老组件中一些弹窗类的组件放在了实时列表中，而此处为对应类型的弹窗数据处理类
 */
public class MjPopupProcessor implements OnProcessListener {

    /**
     * Compared with TextUtils.equals, so a null type matches only components whose fields lack
     * popupType.
     */
    private String popupType;

    public MjPopupProcessor(String popupType) {
        this.popupType = popupType;
    }

    @Override
    public List<IDMComponent> onProcess(List<IDMComponent> components) {
        if (components == null) {
            return new ArrayList<>();
        }
        List<IDMComponent> availableComponents = new ArrayList<>();
        for (IDMComponent component : components) {
            if (isOldPopupWindow(component)) {
                String key = component.getKey();
                // Header is tested before footer. The key "dialogHeader_1" gives "header",
                // "mainFooter" gives "footer", and a key containing both words gives "header".
                if (key.contains("header") || key.contains("Header")) {
                    component.getData().put("position", "header");
                } else if (key.contains("footer") || key.contains("Footer")) {
                    component.getData().put("position", "footer");
                } else {
                    // Keys matching neither word fall back to "body", e.g. "couponList".
                    component.getData().put("position", "body");
                }
                availableComponents.add(component);
            }
        }
        return availableComponents;
    }

    // 老弹窗组件：类型以 popup 开头且 popupType 与当前类型一致
    private boolean isOldPopupWindow(IDMComponent component) {
        return component.getType().startsWith("popup") && TextUtils.equals(popupType, component.getFields().getString("popupType"));
    }
}
