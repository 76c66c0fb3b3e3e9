/*
 * Empty interface with no methods; it only types the components that a page protocol lists.
 */
package com.alibaba.wireless.cybertron.protocol;

public interface IComponentProtocol {
}
