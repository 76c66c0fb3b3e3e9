/*
 * Declares one contract for rendering from a URL, given type, string parameters and container
 * type.
 */
package com.alibaba.wireless.cybertron.render;

import java.util.Map;

public interface IRenderContainer {
    /**
     * 根据url渲染view
     */
    void renderByUrl(String url, String type, Map<String, String> params, String containerType);
}
