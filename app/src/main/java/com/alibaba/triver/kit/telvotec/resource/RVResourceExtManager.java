/*
 * Extends the resource manager contract with a setter accepting another RVResourceManager
 * instance.
 */
package com.alibaba.triver.kit.telvotec.resource;

import com.alibaba.ariver.resource.api.proxy.RVResourceManager;

public interface RVResourceExtManager extends RVResourceManager{
    void setRVResourceManager(RVResourceManager manager);
}
