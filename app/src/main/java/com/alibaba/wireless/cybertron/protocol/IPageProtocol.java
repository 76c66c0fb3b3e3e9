/*
 * Describes a page as a list of component protocols plus a page-type string.
 */
package com.alibaba.wireless.cybertron.protocol;

import java.util.List;

public interface IPageProtocol {

    List<IComponentProtocol> getComponents();

    String getPageType();
}
