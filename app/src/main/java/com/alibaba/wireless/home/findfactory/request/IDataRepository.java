/*
 * Declares an interface with no methods or constants.
 */
package com.alibaba.wireless.home.findfactory.request;

public interface IDataRepository {
}
