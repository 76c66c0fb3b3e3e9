/*
 * Base for page-level extensions. When the root component is about to mount, it copies page
 * context and launch parameters (target, business type, data source, entity type, account) into
 * protected fields for subclasses. It then subscribes to the page lifecycle stream and forwards
 * each event to an empty hook that subclasses override. The observe helpers look up sibling
 * components through the root group, so they only work after componentWillMount has stored
 * mComponent; called earlier they throw NullPointerException. The static equals helpers test event
 * names for interceptors.
 */
package com.taobao.message.chat.component.chat;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtension;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.container.common.layer.ILayerManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

public abstract class CommonBizFeature<C extends AbsComponent> extends ComponentExtension<C> {

  private static final String TAG = "CommonBizFeature";

  public Activity mContext;

  protected AbsComponentGroup mComponent;
  protected IAccount mIAccount;
  protected RuntimeContext mRuntimeContext;
  protected ILayerManager mLayerManager;
  protected String mIdentity;
  protected String mExtra;
  /**
   * Starts as an empty Bundle, but initData replaces it with the runtime context's parameters.
   */
  protected Bundle mParam = new Bundle();

  protected Target mTarget;
  protected int mBizType;

  protected String mDataSource;
  protected String mEntityType;

  /**
   * Holds the lifecycle subscription made in componentWillMount; subclasses add their own
   * subscriptions here so all of them can be disposed together.
   */
  protected CompositeDisposable mDisposables = new CompositeDisposable();

  private void initData(RuntimeContext runtimeContext) {
    this.mRuntimeContext = runtimeContext;
    mContext = runtimeContext.getContext();
    mIdentity = runtimeContext.getIdentifier();
    // Left null when the runtime context carries no component info.
    mExtra = runtimeContext.getComponentInfo() == null ? null : runtimeContext.getComponentInfo().bizData;
    mParam = runtimeContext.getParam();
    mLayerManager = runtimeContext.getLayerManager();
    // Bundle.getString returns null for a missing key, so any absent launch parameter leaves its
    // value null.
    String targetId = runtimeContext.getParam().getString("targetId");
    String targetType = runtimeContext.getParam().getString("targetType");
    mDataSource = runtimeContext.getParam().getString("datasourceType");
    mEntityType = runtimeContext.getParam().getString("entityType");
    // -1 is the fallback handed to ValueUtil when bizType is absent.
    mBizType = ValueUtil.getInteger(runtimeContext.getParam(), runtimeContext.getParam(), "bizType", -1);
    // init data

    mTarget = Target.obtain(targetType, targetId);
    // The account is looked up by the identifier read above, so mIdentity must be set first.
    mIAccount = AccountContainer.getInstance().getAccount(mIdentity);
  }

  @Override public void componentWillMount(@NonNull C rootComponent) {
    super.componentWillMount(rootComponent);
    // The cast throws ClassCastException if the root is not a component group; initData must run
    // before the subscription below, which reads mRuntimeContext.
    mComponent = (AbsComponentGroup) rootComponent;
    initData(rootComponent.getRuntimeContext());

    // Lifecycle states not listed in the switch are ignored; an error is logged and ends the
    // subscription, so no later lifecycle events reach the hooks.
    mDisposables.add(mRuntimeContext.getPageLifecycle().subscribe(pageLifecycle -> {
      switch (pageLifecycle) {
        case PAGE_CREATE:
          onPageCreate();
          break;
        case PAGE_DESTORY:
          onPageDestroy();
          break;
        case PAGE_PAUSE:
          onPagePause();
          break;
        case PAGE_RESUME:
          onPageResume();
          break;
        case PAGE_START:
          onPageStart();
          break;
        case PAGE_STOP:
          onPageStop();
          break;
      }
    }, e -> {
      MessageLog.e(TAG, e.toString());
    }));
  }

  public void onPageCreate() {

  }

  public void onPageStart() {

  }

  public void onPageResume() {

  }

  public void onPagePause() {

  }

  public void onPageStop() {

  }

  public void onPageDestroy() {
  }

  public Observable<IComponentized> observeComponentById(String identifier) {
    return mComponent.observeComponentById(identifier);
  }

  public Observable<IComponentized> observeComponentByName(String name) {
    return mComponent.observeComponentByName(name);
  }

  public <T extends IComponentized> Observable<T> observeComponentById(String identifier,
      Class<T> clazz) {
    // ofType drops components that are not instances of clazz instead of failing.
    return mComponent.observeComponentById(identifier).ofType(clazz);
  }

  public <T extends IComponentized> Observable<T> observeComponentByName(String name,
      Class<T> clazz) {
    return mComponent.observeComponentByName(name).ofType(clazz);
  }

  public <T extends IComponentized> Observable<T> observeComponentByClass(Class<T> clazz) {
    return mComponent.observeComponentByClass(clazz);
  }

  public static boolean equalsEvent(Event event, String type) {
    return event != null && TextUtils.equals(event.name, type);
  }

  /**
   * True only for the container's activity-result event whose intArg0 matches; for example,
   * requestCode 3 matches an event whose intArg0 is 3.
   */
  public static boolean equalsActivityResult(Event event, int requestCode) {
    return event != null && TextUtils.equals(event.name, "event.base.container.onActivityResult") && event.intArg0 == requestCode;
  }

}
