/*
 * Base for bridges that scripts can call: the JSI engine calls onCallFunction, which hands the
 * arguments straight to the subclass's invoke and returns its result.
 */
package com.alibaba.wireless.engine.jsibridge;

import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.Arguments;
import com.alibaba.jsi.standard.js.JSCallback;
import com.alibaba.jsi.standard.js.JSValue;

public abstract class BaseWVBridge extends JSCallback {
    protected JSContext mJSContext;

    public BaseWVBridge(JSContext jsContext) {
        mJSContext = jsContext;
    }

    /**
     * This method is package-private, so only subclasses in this package can implement it; a null
     * return is allowed, as WVBridge shows.
     */
    abstract JSValue invoke(Arguments arguments);

    @Override
    public JSValue onCallFunction(Arguments arguments) {
        return invoke(arguments);
    }
}
