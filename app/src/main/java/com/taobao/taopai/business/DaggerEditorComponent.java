/*
 * Editor dependency component. Its builder collects the activity, TaopaiParams and SessionClient.
 * The constructor wires providers so that getFilterManager yields one FilterManager per component,
 * built from the activity, the data service, the downloadable-content cache and the params. The
 * session client is returned exactly as it was given.
 */
package com.taobao.taopai.business;

import android.app.Activity;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.DataService_Factory;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.dlc.DownloadableContentCache;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

public final class DaggerEditorComponent implements EditorComponent {
  private Provider<Activity> setActivityProvider;

  private Provider<DataService> dataServiceProvider;

  private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;

  private Provider<TaopaiParams> setParamsProvider;

  private Provider<FilterManager> newFilterManagerProvider;

  private final SessionClient setSessionClient;

  private DaggerEditorComponent(Activity setActivityParam, TaopaiParams setParamsParam,
      SessionClient setSessionClientParam) {
    // The session client is only ever handed back, so it is stored directly instead of through a
    // provider.
    this.setSessionClient = setSessionClientParam;
    initialize(setActivityParam, setParamsParam, setSessionClientParam);
  }

  public static EditorComponent.Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Activity setActivityParam, final TaopaiParams setParamsParam,
      final SessionClient setSessionClientParam) {
    this.setActivityProvider = InstanceFactory.create(setActivityParam);
    // SingleCheck caches the first DataService this provider creates and reuses it afterwards.
    this.dataServiceProvider = SingleCheck.provider(DataService_Factory.create());
    // The activity provider is passed raw because the cache factory takes a Context. The cache
    // provider is not wrapped in DoubleCheck or SingleCheck, so every get goes through the
    // factory.
    this.getDownloadableContentCacheProvider =
        BusinessModule_GetDownloadableContentCacheFactory.create((Provider) setActivityProvider);
    this.setParamsProvider = InstanceFactory.create(setParamsParam);
    // DoubleCheck creates the FilterManager lazily on its first request and returns that same
    // instance to every caller of this component, guarded by a lock.
    this.newFilterManagerProvider = DoubleCheck.provider(EditorModule_NewFilterManagerFactory.create((Provider) setActivityProvider, dataServiceProvider, getDownloadableContentCacheProvider, setParamsProvider));
  }

  @Override
  public FilterManager getFilterManager() {
    return newFilterManagerProvider.get();
  }

  @Override
  public SessionClient getSessionClient() {
    return setSessionClient;
  }

  private static final class Builder implements EditorComponent.Builder {
    private Activity setActivity;

    private TaopaiParams setParams;

    private SessionClient setSessionClient;

    private Builder() {
    }

    @Override
    public Builder setActivity(Activity setActivity) {
      // checkNotNull rejects null in the setter itself, so get fails only when a setter was never
      // called.
      this.setActivity = Preconditions.checkNotNull(setActivity);
      return this;
    }

    @Override
    public Builder setParams(TaopaiParams setParams) {
      this.setParams = Preconditions.checkNotNull(setParams);
      return this;
    }

    @Override
    public Builder setSessionClient(SessionClient setSessionClient) {
      this.setSessionClient = Preconditions.checkNotNull(setSessionClient);
      return this;
    }

    @Override
    public EditorComponent get() {
      // Each of the three values is required, and checkBuilderRequirement throws
      // IllegalStateException if one was never set.
      Preconditions.checkBuilderRequirement(setActivity, Activity.class);
      Preconditions.checkBuilderRequirement(setParams, TaopaiParams.class);
      Preconditions.checkBuilderRequirement(setSessionClient, SessionClient.class);
      return new DaggerEditorComponent(setActivity, setParams, setSessionClient);
    }
  }
}
