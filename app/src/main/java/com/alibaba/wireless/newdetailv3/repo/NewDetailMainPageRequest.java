/*
 * MTOP request data object for mtop.alibaba.cbu.newd.recommend at version 1.0. The flags default
 * to false, RESPONSE_DATA_KEY is empty, and nextFeedsQueryParam, url and filterOfferIds stay null
 * until the caller sets them.
 */
package com.alibaba.wireless.newdetailv3.repo;

import androidx.annotation.Nullable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NewDetailMainPageRequest
  implements IMTOPDataObject
{
  public String API_NAME = "mtop.alibaba.cbu.newd.recommend";
  public String VERSION = "1.0";
  public boolean NEED_ECODE = false;
  public boolean NEED_SESSION = false;
  public boolean MOCK_DATA = false;
  public String RESPONSE_DATA_KEY = "";
  public boolean isGray;
  @Nullable
  public String nextFeedsQueryParam;
  @Nullable
  public String url;
  @Nullable
  public String filterOfferIds;
  
  public NewDetailMainPageRequest() {}
}
