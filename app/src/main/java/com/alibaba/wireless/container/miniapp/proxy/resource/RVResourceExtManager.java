/*
 * Extends RVResourceManager with a method that receives another RVResourceManager instance.
 */
package com.alibaba.wireless.container.miniapp.proxy.resource;

import com.alibaba.ariver.resource.api.proxy.RVResourceManager;

public interface RVResourceExtManager extends RVResourceManager {

    void setRVResourceManager(RVResourceManager proxy);
}
