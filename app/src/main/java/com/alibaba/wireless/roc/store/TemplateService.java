package com.alibaba.wireless.roc.store;

import java.util.Set;

/**
 * The store calls these to request missing templates; implementations decide how and when fetching
 * happens.
 */
public interface TemplateService {

    /**
     * 确保一批Template已经存在，不存在的话，就会发出请求去取Template
     * @param componentTemplateIds 模板ID列表
     */
    void ensureTemplatesExist(Set<String> componentTemplateIds);

    /**
     * 确保响应式js包存在
     * @param rxTemplateIds 响应式js包地址列表
     */
    void ensureRxTemplatesExist(Set<String> rxTemplateIds);
}
