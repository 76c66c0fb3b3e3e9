/*
 * Checked exception that carries only a message string and no cause.
 */
package com.taobao.taopai.container.base.function;

public class FunctionException extends Exception{
    public FunctionException(String exceptionStr){
        super(exceptionStr);
    }
}
