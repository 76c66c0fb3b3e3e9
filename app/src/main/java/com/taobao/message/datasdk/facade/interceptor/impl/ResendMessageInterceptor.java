/*
 * Intercepts a resend-message call. The first argument must be a list or null and the second a map
 * or null, and the second slot is overwritten with the result of the message full-link helper's
 * resend first step. The helper is built once per interceptor with the account's user id.
 */
package com.taobao.message.datasdk.facade.interceptor.impl;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.annotation.intercept.IMethodInterceptor;
import com.taobao.taobao.message.monitor.helper.MessageFullLinkHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResendMessageInterceptor implements IMethodInterceptor {

  private MessageFullLinkHelper messageFullLinkHelper;

  private String userId;

  public ResendMessageInterceptor(String identifier, String type) {
    userId = String.valueOf(AccountContainer.getInstance().getAccount(identifier).getUserId());
    messageFullLinkHelper = new MessageFullLinkHelper(userId);
  }

  @Override
  public Object[] intercept(Object... objects) {
    if(objects.length == 0){
      throw new RuntimeException("param is empty");
    }
    // With a null first argument nothing is tracked and the array is returned as given.
    if(objects[0] == null){
      return objects;
    }
    if(objects[0] instanceof List){
      Map params;
      if(objects[1] == null){
        params = new HashMap<String, Object>();
      }else if(objects[1] instanceof Map){
        params = (Map) objects[1];
      }else{
        throw new RuntimeException("params[1]'type = " + objects[1].getClass());
      }
      // The array is changed in place and also returned, so callers see the new second argument
      // either way.
      objects[1] = messageFullLinkHelper.resendMessageFirstStep((List) objects[0], params);
    }else{
      throw new RuntimeException("params[0]'type = " + objects[0].getClass());
    }
    return objects;
  }
}
