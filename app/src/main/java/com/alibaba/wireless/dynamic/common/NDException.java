/*
 * Checked exception that carries only a message string.
 */
package com.alibaba.wireless.dynamic.common;

public class NDException extends Exception {
    public NDException(String str){
        super(str);
    }
}
