/*
 * Describes an MTOP request through private fields that hold the API name, the version, and flags
 * for ecode and session, all fixed at construction.
 */
package com.alibaba.wireless.dlog.sls;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SLSInfoRequest implements IMTOPDataObject {

  private String API_NAME = "mtop.cbu.wbc.sls.token.get";
  private String VERSION = "1.0";
  private boolean NEED_ECODE = false;
  private boolean NEED_SESSION = false;


}
