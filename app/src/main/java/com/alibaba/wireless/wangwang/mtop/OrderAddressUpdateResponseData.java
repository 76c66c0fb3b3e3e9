package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the order address update response; the caller sends the update without reading it.
 */
public class OrderAddressUpdateResponseData implements IMTOPDataObject {
}
