/*
 * Routes a Throwable to one of three handlers by id: 0 goes to GroupChatLayer.logInitError, 1 to
 * RemoteInterfaceProxy.handleError, and any other id to OldBCAdapterCompatFeautre.logException.
 * The id is fixed at construction, so each instance always takes the same branch.
 */
package com.taobao.message.chat.component.group;

import com.taobao.message.container.common.layer.RemoteInterfaceProxy;
import com.taobao.message.uibiz.chat.OldBCAdapterCompatFeautre;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer{
  public final int id;

  public ErrorConsumer(int id) {
    this.id = id;
  }

  @Override
  public final void accept(Object p) {
    switch(id) {
      case 0:
        {
          GroupChatLayer.logInitError((Throwable) p);
          return;
        }
      case 1:
        {
          RemoteInterfaceProxy.handleError((Throwable) p);
          return;
        }
      default:
        {
          OldBCAdapterCompatFeautre.logException((Throwable) p);
          return;
        }
    }
  }
}
