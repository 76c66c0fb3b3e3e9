/*
 * Wraps a network request and derives its cache key only from the scene name and selected type.
 * Two requests with the same pair therefore share one cached entry, and the sid argument plays no
 * part in the key.
 */
package com.alibaba.wireless.category.repository;

import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.util.security.MD5;

public class CategoyRequest extends NetRequest {
    private String sceneName;
    private String selectedType;

    public CategoyRequest(String sceneName, String selectedType, Object requestDO, Class<?> outputClass) {
        super(requestDO, outputClass);
        this.sceneName = sceneName;
        this.selectedType = selectedType;
    }

    @Override
    public String getCacheKey(String sid) {
        // The key is the MD5 digest of a fixed class-name prefix, then sceneName, an underscore
        // and selectedType; a null field is appended as the text "null".
        StringBuilder builder = new StringBuilder();
        builder.append("com.alibaba.wireless.category.repository.CategoyRequest");
        builder.append(sceneName);
        builder.append("_");
        builder.append(selectedType);
        return MD5.getMD5(builder.toString().getBytes());
    }
}
