package com.taobao.pha.core.rescache;

import com.taobao.pha.core.ui.view.IWebResourceRequest;
import com.taobao.pha.core.ui.view.IWebResourceResponse;

/**
 * Stand-in for IResourceProvider of PHA (com.taobao.pha.core.rescache), which the tree lacks:
 * what answers a web resource request, as NetworkResourceProvider implements it.
 */
public interface IResourceProvider {
    IWebResourceResponse get(IWebResourceRequest request);
}
