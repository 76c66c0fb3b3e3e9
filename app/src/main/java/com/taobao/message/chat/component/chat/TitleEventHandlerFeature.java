/*
 * On mount, requests a transactor for the common layer through the layer manager. For each
 * transactor it emits, it calls five header click events on it (title, subtitle, left, right,
 * more) in that order, each with a fresh response bound to the root component.
 * dispatchHeaderClicks is public and static so that DispatchConsumer case 0 can run the same step.
 * Errors from the transactor stream are logged with TAG.
 */
package com.taobao.message.chat.component.chat;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.DefaultEventResponse;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.kit.util.MessageLog;

@ExportExtension
public class TitleEventHandlerFeature extends ChatBizFeature {
  public static final String NAME = "extension.message.chat.titleEventHandler";
  private static final String TAG = "TitleEventHandlerFeature";



  @NonNull @Override public String getName() {
    return NAME;
  }

  @Override public void componentWillMount(@NonNull AbsComponentGroup rootComponent) {
    super.componentWillMount(rootComponent);

    // The subscription goes into mDisposables so it is disposed together with the feature's other
    // subscriptions.
    mDisposables.add(LayerTransactor.createRemoteTransactor("layer.key.base.common", mLayerManager)
        .subscribe(inchatTransactor -> dispatchHeaderClicks(rootComponent, inchatTransactor), TitleEventHandlerFeature::logSubscribeError));

  }



  /**
   * Wraps sendHeaderClicks so it fits a consumer that declares no checked exceptions; any
   * throwable, checked or not, is rethrown unchanged.
   */
  public static void dispatchHeaderClicks(AbsComponentGroup rootComponent, LayerTransactor inchatTransactor){
    try {
      sendHeaderClicks(rootComponent, inchatTransactor);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static void sendHeaderClicks(AbsComponentGroup rootComponent, LayerTransactor inchatTransactor) throws Exception {
    // A null transactor sends nothing.
    if(inchatTransactor != null) {
      inchatTransactor.call(new Event<>("event.header.title.click"), new DefaultEventResponse(rootComponent));
      inchatTransactor.call(new Event<>("event.header.subTitle.click"), new DefaultEventResponse(rootComponent));
      inchatTransactor.call(new Event<>("event.header.left.click"), new DefaultEventResponse(rootComponent));
      inchatTransactor.call(new Event<>("event.header.right.click"), new DefaultEventResponse(rootComponent));
      inchatTransactor.call(new Event<>("event.header.more.click"), new DefaultEventResponse(rootComponent));

    }
  }

  /**
   * Used as the error consumer for the transactor stream; it uses the same wrapping as
   * dispatchHeaderClicks.
   */
  public static void logSubscribeError(Throwable throwable) {
    try {
      logError(throwable);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void logError(Throwable throwable) throws Exception {
    MessageLog.e(TAG, throwable.toString());
  }

  // Rethrows a checked throwable without having to declare it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
    // return type only lets callers write throw rethrow(...).
    throw (T) thrown;
  }
}
