/*
 * Function variant that produces a Result value and takes no argument.
 */
package com.taobao.taopai.container.base.function;

public abstract class FunctionWithResultOnly<Result> extends Function {

    public abstract Result function();
}
