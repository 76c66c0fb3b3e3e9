package com.alibaba.wireless.shop.degrade;

import java.util.Map;

/**
 * Fallback of the shop page when its render container fails; errCode and errMsg tell why, prams
 * may carry extra values (or be null).
 */
public interface Degrade {

    void degrade(String errCode, String errMsg, Map prams);
}
