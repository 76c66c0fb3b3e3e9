package com.taobao.pha.core.prefetch;

import com.taobao.pha.core.IDataHandler;

/**
 * handler to prefetch data
 */
public interface IPrefetchDataHandler extends IDataHandler {
}
