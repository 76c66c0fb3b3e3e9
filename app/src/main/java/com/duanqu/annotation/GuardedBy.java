/*
 * Annotation type with one required string element, value; it declares no retention or target.
 */
package com.duanqu.annotation;

public @interface GuardedBy
{
    public String value();

}
