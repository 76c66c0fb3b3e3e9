package com.taobao.message.uibiz.chat;

import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.group.ErrorConsumer;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Registers one BcChatBizComponentAdapter per mount under this identity and data source, and
 * forwards chat lifecycle, bubble and notify events to whichever MPChatBizComponentService is
 * registered there.
 */
@ExportExtension
public class OldBCAdapterCompatFeautre extends ChatBizFeature{

  /**
   * Counts live mounts per identity and data source; the service of a key is unregistered only
   * when the last mount under that key unmounts.
   */
  private static final Map<String, Integer> bizAdapterRegCountByKey = new HashMap<>();
  public static String NAME = "extension.message.compat.oldbcAdapterLifeCircle";
  private static final String TAG = "OldBCAdapterCompatFeautre";

  @Override
  public void componentDidMount() {
    super.componentDidMount();
    /* 接入旧的业务组件逻辑 */
    Disposable chatServiceDisposable = observeComponentById("DefaultChatComponent", ChatContract.IChat.class)
            .subscribe(new Consumer<ChatContract.IChat>() {
              @Override
              public void accept(ChatContract.IChat child) throws Exception {
                MPChatBizComponentService service = GlobalContainer.getInstance().get(MPChatBizComponentService.class
                        , mIdentity, mDataSource);
                if(service != null){
                  service.initBizComponents((AbsComponentGroup) child);
                }
              }
            }, new ErrorConsumer(2));
    // Kept in mDisposables so the subscription is released together with this feature.
    mDisposables.add(chatServiceDisposable);
  }

  @Override
  public void componentWillUnmount() {
    super.componentWillUnmount();
    // Unregisters only when the count reaches exactly zero, so an unmount without a matching mount
    // leaves the count below zero and the service stays registered.
    String key = regKey(mIdentity, mDataSource);
    Integer keyCount = bizAdapterRegCountByKey.get(key);
    int remaining = (keyCount == null ? 0 : keyCount) - 1;
    if(remaining == 0){
      bizAdapterRegCountByKey.remove(key);
      GlobalContainer.getInstance().unregister(MPChatBizComponentService.class, mIdentity, mDataSource);
    } else {
      bizAdapterRegCountByKey.put(key, remaining);
    }
  }

  @Override
  public boolean handleEvent(BubbleEvent<?> event) {
    // The service is looked up on every event rather than cached, because it may be unregistered
    // or replaced by another mount; a missing service just skips forwarding.
    MPChatBizComponentService service = GlobalContainer.getInstance().get(MPChatBizComponentService.class
            , mIdentity, mDataSource);
    if(service != null){
      service.handleEvent(event);
    }
    // The service sees the event first; the result always comes from the base class.
    return super.handleEvent(event);
  }

  @Override
  public void onReceive(NotifyEvent<?> notifyEvent) {
    MPChatBizComponentService service = GlobalContainer.getInstance().get(MPChatBizComponentService.class
            , mIdentity, mDataSource);
    if(service != null){
      service.onReceiveNotifyEvent(notifyEvent);
    }
    super.onReceive(notifyEvent);
  }

  @Override
  public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
    super.componentWillMount(componentGroup);
    // Counter is raised before registering, so a later unmount pairs with this mount; each mount
    // registers a fresh adapter for the same key.
    String key = regKey(mIdentity, mDataSource);
    Integer keyCount = bizAdapterRegCountByKey.get(key);
    bizAdapterRegCountByKey.put(key, keyCount == null ? 1 : keyCount + 1);
    BcChatBizComponentAdapter adapter = new BcChatBizComponentAdapter(mIdentity, mDataSource, componentGroup);
    GlobalContainer.getInstance().register(MPChatBizComponentService.class, mIdentity, mDataSource, adapter);
  }

  @NonNull
  @Override
  public String getName() {
    return NAME;
  }

  private static String regKey(Object identity, Object dataSource) {
    return identity + "\u0000" + dataSource;
  }

  private static void logError(Throwable throwable) throws Exception {
    MessageLog.e("OldBCAdapterCompatFeautre", Log.getStackTraceString(throwable));
  }

  /**
   * Logs a throwable's stack trace; anything thrown while logging is rethrown unchecked without
   * wrapping.
   */
  public static void logException(Throwable throwable) {
    try {
      logError(throwable);
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  /* rethrows the given throwable unchanged without declaring it */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
