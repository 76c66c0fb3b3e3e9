/*
 * Annotation type with one required string element, value; it declares no retention or target.
 */
package com.duanqu.annotation;

public @interface NotThreadSafe
{

    public String value();

}
