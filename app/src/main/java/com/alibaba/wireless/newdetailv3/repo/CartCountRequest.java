/*
 * MTOP request data object for the mtop.1688.buycenter.MtopPurchaseService.queryCount API at
 * version 1.0, sent with NEED_ECODE and NEED_SESSION false and appName "android".
 */
package com.alibaba.wireless.newdetailv3.repo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CartCountRequest
  implements IMTOPDataObject
{
  public String API_NAME = "mtop.1688.buycenter.MtopPurchaseService.queryCount";
  public String VERSION = "1.0";
  public boolean NEED_ECODE = false;
  public boolean NEED_SESSION = false;
  public String appName = "android";
  
  public CartCountRequest() {}
}
