/*
 * Injection scope for types and provider methods; source retention keeps it out of class files, so
 * reflection cannot read it.
 */
package com.taobao.taopai.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.SOURCE)
@Target({ ElementType.TYPE, ElementType.METHOD })
public @interface PageScope {
}
