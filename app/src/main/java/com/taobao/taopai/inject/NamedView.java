/*
 * Injection qualifier that tells bindings apart by a string name, kept only in source.
 */
package com.taobao.taopai.inject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.SOURCE)
public @interface NamedView {
    String value();
}
