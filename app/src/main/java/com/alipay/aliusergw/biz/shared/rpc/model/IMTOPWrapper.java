/*
 * Contract for sending an MTOP request and getting back a decoded response body.
 */
package com.alipay.aliusergw.biz.shared.rpc.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public interface IMTOPWrapper {

	public  abstract <T extends  BaseMtopResponseData<?>,V> T post(IMTOPDataObject mtopRequest, V v);
}
