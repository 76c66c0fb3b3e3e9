package com.alibaba.wireless.zenlarex.monitor.reserror;

import java.util.Map;

/**
 * Records the resources of a page that failed to load, one record per URL.
 */
public interface WVResourceErrorTracker {

    void onResourceError(String url, String errorCode, String errorMessage);

    Map<String, ResourceErrorRecord> getResourceErrorRecords();

    void clearErrorRecords();

    /**
     * One failed resource: its URL, the error code and the error's description.
     */
    final class ResourceErrorRecord {
        public final String resourceUrl;
        public final String code;
        public final String description;

        public ResourceErrorRecord(String resourceUrl, String code, String description) {
            this.resourceUrl = resourceUrl;
            this.code = code;
            this.description = description;
        }
    }
}
