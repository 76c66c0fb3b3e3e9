/*
 * Injects the chat component into a ChatLayer. The context-based bind casts the context to
 * RuntimeContext, takes the component registered under the message-flow-with-input name, keeps
 * only ChatContract.IChat emissions and maps each through a ChatCallbackFunction built with 0 and
 * the layer. bindComponent stores the component in the layer's field and returns an empty
 * InjectResult.
 */
package com.taobao.message.chat.component.chat;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.container.annotation.model.InjectResult;
import com.taobao.message.container.annotation.model.TargetBinder;
import com.taobao.message.container.common.component.RuntimeContext;

import io.reactivex.Observable;

public class ChatLayer$$Binder implements TargetBinder<ChatLayer> {

   public ChatLayer$$Binder() {
   }

   @Override
   public Observable<InjectResult> bind(ChatLayer layer, Object context) {
      return ((RuntimeContext)context).getComponent("component.message.chat.MessageFlowWithInput").ofType(ChatContract.IChat.class).map(new ChatCallbackFunction(0, layer));
   }

   @Override
   public void bind(ChatLayer layer, String name) {
   }

   private static InjectResult assignComponent(ChatLayer layer, ChatContract.IChat component) throws Exception {
      layer.mMessageFlowWithInputOpenComponent = component;
      return new InjectResult();
   }

   public static InjectResult bindComponent(ChatLayer layer, ChatContract.IChat component) {
      try {
         return assignComponent(layer, component);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Casting to the type parameter lets a checked exception leave bindComponent unwrapped and
    * undeclared; the RuntimeException return type only lets callers write throw.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
