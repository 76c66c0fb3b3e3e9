package com.alibaba.wireless.model.service.impl;

import com.alibaba.wireless.model.service.ICacheService;

/**
 * The cache service of a DataEngine.
 */
public class CacheServiceImpl implements ICacheService {
}
