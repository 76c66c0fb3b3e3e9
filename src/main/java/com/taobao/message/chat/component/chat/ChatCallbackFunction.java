package com.taobao.message.chat.component.chat;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.Event;

import io.reactivex.functions.Function;

/**
 * Function that runs one of several bodies, chosen by its case id.
 */
public final class ChatCallbackFunction implements Function { 
   /**
    * Case 0 binds a ChatLayer to an IChat; every other id selects a component by id from an Event.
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
         default: 
         { 
            // In the default case, argument must be the component id string and the input an
            // Event.
            String localArgument = (String) argument; 
            Event event = (Event)(t); 
            return AbsComponentGroup.selectComponentById(localArgument, event); 
         } 
      } 
   } 
}
