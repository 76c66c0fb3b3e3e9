/*
 * Unchecked exception built from a message string, exposing two public integer error-code
 * constants.
 */
package com.tmall.android.dai.internal.el;

public class PythonException extends RuntimeException {

    public static final int ERROR_CODE_PYTHON_ENGINE_FAILED = 1000;
    public static final int ERROR_CODE_NEW_PYTHON_OBJECT_FAILED = 1001;

    public PythonException(String errorMessage) {
        super(errorMessage);
    }
}
