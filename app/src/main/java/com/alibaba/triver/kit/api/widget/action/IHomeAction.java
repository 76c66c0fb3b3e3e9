/*
 * Marker interface with no methods, so implementing it only adds a type that can be looked up.
 */
package com.alibaba.triver.kit.api.widget.action;

public interface IHomeAction {
}
