/*
 * Immutable holder telling whether a parsed JS API call carried error content and, if so, that
 * content; the constructor is private, so instances come only from the two package-private
 * factories, and the no-error case has a null payload.
 */
package com.alibaba.ariver.tools.biz.fetchjserror;

import com.alibaba.wireless.belrevia.Dog;

/**
 * The parse result of the javascript error
 * @param <T>
 */
public class JsErrorParseResult<T> {
    public final boolean containsErrorInfo;
    // error content
    public final T errorInfo;

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    private JsErrorParseResult(boolean containsErrorInfo, T errorInfo){
        this.containsErrorInfo = containsErrorInfo;
        this.errorInfo = errorInfo;
    }

    static JsErrorParseResult noErrorInfoFound(){
        return new JsErrorParseResult(false, null);
    }

    static <T> JsErrorParseResult<T> foundErrorInfo(T t){
        return new JsErrorParseResult<T>(true, t);
    }
}
