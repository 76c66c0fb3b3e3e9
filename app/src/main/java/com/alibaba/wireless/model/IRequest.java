/*
 * Declares an empty interface, so implementing it adds no methods to a class.
 */
package com.alibaba.wireless.model;

public interface IRequest {

}
