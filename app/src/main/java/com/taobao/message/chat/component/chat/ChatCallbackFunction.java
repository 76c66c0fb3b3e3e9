package com.taobao.message.chat.component.chat;

import com.taobao.message.chat.api.component.chat.ChatContract;

import io.reactivex.functions.Function;

/**
 * Function that runs one of several bodies, chosen by its case id.
 */
public final class ChatCallbackFunction implements Function { 
   /**
    * Case 0 binds a ChatLayer to an IChat. The ids that no caller selects were dropped.
    */
   public final int caseId; 
   public final Object argument; 

   public ChatCallbackFunction(int caseId, Object argument) { 
      super();
      this.caseId = caseId; 
      this.argument = argument; 
   } 

   @Override 
   public final Object apply(Object t) { 
      switch(caseId) { 
         case 0: 
         { 
            ChatContract.IChat data = (ChatContract.IChat)(t); 
            // In case 0, argument must be a ChatLayer and the input an IChat, or the casts throw.
            return ChatLayer$$Binder.bindComponent((ChatLayer)argument, data); 
         } 
      } 
      return null; 
   } 
}
