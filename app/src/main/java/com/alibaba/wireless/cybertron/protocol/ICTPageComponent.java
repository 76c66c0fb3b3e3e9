/*
 * Page view used by PageDataBindingManager: a page's component lists by position, plus the
 * protocol holding its data binding.
 */
package com.alibaba.wireless.cybertron.protocol;

import com.alibaba.wireless.roc.component.RocUIComponent;

import java.util.ArrayList;

public interface ICTPageComponent {
    ArrayList<RocUIComponent> getAllComponents();

    ArrayList<RocUIComponent> getFloatComponents();

    ArrayList<RocUIComponent> getBottomComponents();

    ArrayList<RocUIComponent> getTopComponents();

    ArrayList<RocUIComponent> getUIComponents();

    CTPageProtocol getPageProtocol();
}
