/*
 * Holds a page's component list and page type in protected fields filled by subclasses; the
 * getters return the fields as stored, which are null until set.
 */
package com.alibaba.wireless.cybertron.protocol;

import java.util.List;

public class AbstractPageProtocol implements IPageProtocol{
    protected List<IComponentProtocol> mComponents;
    protected String mPageType;

    @Override
    public List<IComponentProtocol> getComponents() {
        return mComponents;
    }

    @Override
    public String getPageType() {
        return mPageType;
    }
}
