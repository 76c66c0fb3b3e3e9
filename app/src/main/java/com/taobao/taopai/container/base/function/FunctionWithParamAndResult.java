/*
 * Function variant that maps one Param to a Result; the type parameters are declared with Result
 * first.
 */
package com.taobao.taopai.container.base.function;

public abstract class FunctionWithParamAndResult<Result, Param> extends Function {

    public abstract Result function(Param param);
}
