// Stand-in for the Ultron data-model SDK class DMEngine: only what the app calls.
package com.taobao.android.ultron.datamodel.imp;

public class DMEngine {
    public String asyncRequestData(com.taobao.android.ultron.datamodel.imp.DMContext arg0, com.taobao.android.ultron.common.model.IDMComponent arg1) { return null; }
    public void setSubmitModule(Object arg0) { }
    public String submitRequestData(com.taobao.android.ultron.datamodel.imp.DMContext arg0) { return null; }
}
