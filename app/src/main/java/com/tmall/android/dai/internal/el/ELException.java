/*
 * Unchecked exception type for the el package, declaring no members.
 */
package com.tmall.android.dai.internal.el;

public class ELException extends RuntimeException {

}
