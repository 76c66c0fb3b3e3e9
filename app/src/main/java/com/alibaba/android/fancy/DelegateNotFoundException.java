/*
 * Unchecked exception thrown when no delegate can handle an item or view type.
 */
package com.alibaba.android.fancy;

public class DelegateNotFoundException extends RuntimeException {
    public DelegateNotFoundException(String message) {
        super(message);
    }
}
