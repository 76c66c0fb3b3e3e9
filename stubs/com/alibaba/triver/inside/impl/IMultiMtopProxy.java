// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.inside.impl.IMultiMtopProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.inside.impl;

public interface IMultiMtopProxy {
    default mtopsdk.mtop.intf.Mtop getMtopInstance(String p0) { return null; }
    default mtopsdk.mtop.intf.Mtop getTBMtopInstance() { return null; }
    default Object getCustomDomain(mtopsdk.mtop.domain.EnvModeEnum p0, mtopsdk.mtop.intf.Mtop p1) { return null; }
}
