// Stand-in for the mini-program kit (com.alibaba.triver) interface com.alibaba.triver.kit.api.preload.tsr.ITSRProxy: the
// proxy (found through RVProxy) that gives a mini-program page's template snapshot for its launch URL; the app
// registers an implementation, and without one there is no snapshot.
package com.alibaba.triver.kit.api.preload.tsr;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

public interface ITSRProxy extends Proxiable {
    String getTemplateSnapshotData(Map<String, Object> bundle, String launchUrl);
}
