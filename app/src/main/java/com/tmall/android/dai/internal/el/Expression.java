/*
 * Abstract class with no declared members, so it cannot be instantiated directly.
 */
package com.tmall.android.dai.internal.el;

public abstract class Expression {

}
