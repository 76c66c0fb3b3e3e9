/*
 * Public result fields of the forward call: the error code, message and map, plus the module and
 * success flags.
 */
package com.alibaba.wireless.im.ui.chat.dispatch;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ForwardResponseData implements IMTOPDataObject {
   public int errorCode;
   public String errorMessage;
   public String errorMap;
   public boolean module;
   public boolean success;
}
