/*
 * MTOP request data object for mtop.alibaba.cbu.newd.asynrecommend at version 1.0. asyncQueryParam
 * and offerId start as empty strings rather than null, though both are marked nullable.
 */
package com.alibaba.wireless.newdetailv3.repo;

import androidx.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NewDetailSubPageRequest
  implements IMTOPDataObject
{
  public String API_NAME = "mtop.alibaba.cbu.newd.asynrecommend";
  public String VERSION = "1.0";
  public boolean NEED_ECODE = false;
  public boolean NEED_SESSION = false;
  public boolean MOCK_DATA = false;
  public String RESPONSE_DATA_KEY = "";
  @Nullable
  public String asyncQueryParam = "";
  @Nullable
  public String offerId = "";
  
  public NewDetailSubPageRequest() {}
}
