// Stand-in for the Ultron data-model SDK class DMEngine: only what the app calls.
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.ISubmitModule;

/** Holds the modules that build request bodies and merge parsed components for one context. */
public class DMEngine {
    private ISubmitModule submitModule;
    private ParseModule parseModule = new ParseModule();

    /** The async request body built by the submit module, as a JSON string; null without a module. */
    public String asyncRequestData(com.taobao.android.ultron.datamodel.imp.DMContext arg0, com.taobao.android.ultron.common.model.IDMComponent arg1) {
        if (submitModule == null) {
            return null;
        }
        JSONObject request = submitModule.asyncRequestData(arg0, arg1);
        return request == null ? null : request.toJSONString();
    }

    public void setSubmitModule(Object arg0) { submitModule = (ISubmitModule) arg0; }

    /** Looked up by name (reflection) by the data managers that install their own merge rules. */
    public void setParseModule(ParseModule parseModule) {
        this.parseModule = parseModule != null ? parseModule : new ParseModule();
    }

    ParseModule getParseModule() { return parseModule; }

    /** The submit request body built by the submit module, as a JSON string; null without a module. */
    public String submitRequestData(com.taobao.android.ultron.datamodel.imp.DMContext arg0) {
        if (submitModule == null) {
            return null;
        }
        JSONObject request = submitModule.submitRequestData(arg0);
        return request == null ? null : request.toJSONString();
    }
}
