package com.taobao.message.chat.component.chat;

import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.layer.LayerTransactor;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

/**
 * Consumer that runs one of several bodies, chosen by its case id.
 */
public final class DispatchConsumer implements Consumer { 
   @Override 
   public final void accept(Object t) { 
      // Case 0 forwards a LayerTransactor to the header click dispatch, with argument as the root
      // group; every other id hands the item to the resource repository's second sync-fetch step.
      switch(caseId) { 
         case 0: 
         { 
            LayerTransactor data = (LayerTransactor)(t); 
            TitleEventHandlerFeature.dispatchHeaderClicks((AbsComponentGroup)argument, data); 
            return; 
         } 
         default: 
         { 
            // Here argument must be a Function1, or the cast throws: the Kotlin function the
            // repository handed on as a Consumer is called with the item.
            ((Function1)argument).invoke(t); 
            return; 
         } 
      } 
   } 
   public final int caseId; 
   public final Object argument; 
   public DispatchConsumer(int caseId, Object argument) { 
      super();
      this.caseId = caseId; 
      this.argument = argument; 
   } 
}
