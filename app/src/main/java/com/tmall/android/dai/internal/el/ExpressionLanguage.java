/*
 * Concrete class declaring no members beyond its implicit default constructor.
 */
package com.tmall.android.dai.internal.el;

public class ExpressionLanguage {

}
