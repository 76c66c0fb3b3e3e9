/*
 * Function variant that consumes one Param argument and returns no value.
 */
package com.taobao.taopai.container.base.function;

public abstract class FunctionWithParamOnly<Param> extends Function {

    public abstract void function(Param param);
}
