// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.inside.impl.IMultiMtopProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.inside.impl;

public class IMultiMtopProxy {
    public Object getTBMtopInstance() { return null; }
    public android.content.Context getMtopInstance(String p0) { return null; }
    public Object getCustomDomain(mtopsdk.mtop.domain.EnvModeEnum p0, mtopsdk.mtop.intf.Mtop p1) { return null; }
}
