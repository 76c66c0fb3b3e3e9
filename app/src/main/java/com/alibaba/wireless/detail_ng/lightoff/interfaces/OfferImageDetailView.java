/*
 * Empty interface with no methods, so implementing it only adds a type.
 */
package com.alibaba.wireless.detail_ng.lightoff.interfaces;

public interface OfferImageDetailView {
}
