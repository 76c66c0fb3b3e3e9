// Stand-in for the class com.taobao.taolive.gift.business.CreateOrderIdRequest of the live-room SDK (com.taobao.taolive, not in the tree): the request for a new reward order number; it has no parameters.
package com.taobao.taolive.gift.business;

public class CreateOrderIdRequest implements mtopsdk.mtop.domain.IMTOPDataObject {
}
