/*
 * Serializable lookup that returns an object of a requested class from a given context.
 */
package com.taobao.taopai.business.common;

import java.io.Serializable;

public interface ObjectLocator<C> extends Serializable {

    <T> T locate(C context, Class<T> paramCls);

}
