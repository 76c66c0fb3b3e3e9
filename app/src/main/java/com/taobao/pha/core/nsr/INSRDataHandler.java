package com.taobao.pha.core.nsr;

import com.taobao.pha.core.IDataHandler;

/**
 * Get page data
 */
public interface INSRDataHandler extends IDataHandler {
}
