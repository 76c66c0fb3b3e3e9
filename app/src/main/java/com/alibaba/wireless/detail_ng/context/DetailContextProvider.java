package com.alibaba.wireless.detail_ng.context;

import app.detail4.DetailPageState;

/**
 * Provide a detail page context.
 */
public interface DetailContextProvider {
    /**
     * Provide a detail page context.
     */
    DetailPageState getDetailContext();
}
