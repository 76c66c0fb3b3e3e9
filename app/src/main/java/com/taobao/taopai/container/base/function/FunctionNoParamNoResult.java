/*
 * Function variant that takes no argument and returns nothing when invoked.
 */
package com.taobao.taopai.container.base.function;

public abstract class FunctionNoParamNoResult extends Function {

    public abstract void function();
}
