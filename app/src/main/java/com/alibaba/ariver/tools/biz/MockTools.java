package com.alibaba.ariver.tools.biz;

import com.alibaba.ariver.tools.biz.injecttest.RVToolsInjectTestManager;
import com.alibaba.ariver.tools.biz.jsapiexecutedelay.RVToolsJsApiExecuteDelayManager;
import com.alibaba.ariver.tools.biz.jsapimock.JsApiMockManager;
import com.alibaba.wireless.belrevia.Dog;

/**
 * A entry class for mock tools
 */
public class MockTools {

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    /**
     * install mock tools
     */
    public void install(){
        // jsapi execute delay
        RVToolsJsApiExecuteDelayManager.getInstance().init();
        // jsapi mock
        JsApiMockManager.getInstance().init();
        // inject test
        RVToolsInjectTestManager.getInstance().init();
    }

    /**
     * uninstall mock tools
     */
    public void uninstall(){
        // jsapi execute delay
        RVToolsJsApiExecuteDelayManager.getInstance().unInit();
        // jsapi mock
        JsApiMockManager.getInstance().unInit();
        // inject test
        RVToolsInjectTestManager.getInstance().unInit();
    }
}
