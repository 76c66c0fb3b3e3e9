/*
 * Carries only the URL that the factory link opens.
 */
package com.alibaba.wireless.detail_v2.component.factory;

import com.alibaba.wireless.roc.data.ComponentData;

public class FactoryVM implements ComponentData {
    public String linkUrl;
}
