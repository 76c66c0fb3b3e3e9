package com.alibaba.wireless.model.service;

/**
 * The cache side of a data request, held by DataEngine beside its IDataService.
 */
public interface ICacheService {
}
