/*
 * Contract for a source of layout protocols, configured through setters for URL, forced refresh,
 * tracing and string options, with submitRequest taking a listener.
 */
package com.alibaba.wireless.cybertron.datasource;

import com.alibaba.wireless.cybertron.monitor.CyberTTracing;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;

import java.util.Map;

public interface IRepertory {
    public void submitRequest(ILayoutProtocolListener iLayoutProtocolListener);

    public void setUrl(String url);

    public void setForceFresh(boolean isForceFresh);

    public void setTracing(CyberTTracing tracing);

    void setOptions(Map<String, String> options);
}
