/*
 * Runs before a list-conversations-by-identifiers call and rewrites its argument array so that the
 * second argument becomes whatever the conversation full-link helper's first step returns for the
 * identifier list and parameter map. The account's user id is looked up once at construction and
 * bound to the helper.
 */
package com.taobao.message.datasdk.facade.interceptor.impl;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.annotation.intercept.IMethodInterceptor;
import com.taobao.taobao.message.monitor.helper.ConversationFullLinkHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListConversationByIdentifiersInterceptor implements IMethodInterceptor {

  private ConversationFullLinkHelper conversationFullLinkHelper;

  public ListConversationByIdentifiersInterceptor(String identifier, String type) {
    String userId = String.valueOf(AccountContainer.getInstance().getAccount(identifier).getUserId());
    conversationFullLinkHelper = new ConversationFullLinkHelper(userId);
  }

  @Override
  public Object[] intercept(Object... objects) {
    if(objects.length == 0){
      throw new RuntimeException("param is empty");
    }
    // A null identifier list passes through untouched and the helper is skipped.
    if(objects[0] == null){
      return objects;
    }
    if(objects[0] instanceof List){
      Map params;
      // From here on, the array must have at least two elements, and a null second argument is
      // treated as an empty map.
      if(objects[1] == null){
        params = new HashMap<String, Object>();
      }else if(objects[1] instanceof Map){
        params = (Map) objects[1];
      }else{
        throw new RuntimeException("params[1]'type = " + objects[1].getClass());
      }
      objects[1] = conversationFullLinkHelper.listConvByIdentifiersFirstStep((List) objects[0], params);
    }else{
      throw new RuntimeException("params[0]'type = " + objects[0].getClass());
    }
    return objects;
  }
}
