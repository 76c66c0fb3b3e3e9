/*
 * Coupon-list request whose public fields give the call name, version, ecode flag and the seller
 * and cart type inputs, which are all set directly.
 */
package com.alibaba.wireless.v5.purchase.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 获取优惠券列表
 */
public class VolumeRequest implements IMTOPDataObject{
       /* mtop入参 */
       public String API_NAME = "mtop.1688.buy.service.purchaseservice.getcoupons";
       public String VERSION = "1.0";
       public boolean NEED_ECODE = false;
       private boolean NEED_SESSION = false;

       /* 业务入参 */
       public String sellerIds;
       public String cartType;
}
