package com.alibaba.wireless.plugin.bridge;

import com.alibaba.wireless.plugin.container.IWXPageContext;

/**
 * API前置校验器
 */
public interface RapApiAuthCheck {

    /**
     * 同步校验权限执行
     */
    boolean apiAuthCheck(IWXPageContext pageContext, RequestContext requestContext);
}
