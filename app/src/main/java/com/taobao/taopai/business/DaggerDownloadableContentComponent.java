/*
 * Dagger component that supplies the downloadable-content catalog to the music selection activity
 * and fragment. The Builder takes a Context and TaopaiParams, and get() requires both before
 * building the component. initialize() then chains the providers: context and params wrap fixed
 * instances, DataService is kept with SingleCheck, the cache is unscoped, and the catalog is kept
 * with DoubleCheck. Each inject call sets the catalog field on its target, so all targets injected
 * by one component share one catalog instance.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music2.TPSelectMusicFragment;
import com.taobao.taopai.business.music2.TPSelectMusicFragment_MembersInjector;
import com.taobao.taopai.business.music2.TPSelectOtherMusicActivity;
import com.taobao.taopai.business.music2.TPSelectOtherMusicActivity_MembersInjector;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.DataService_Factory;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

public final class DaggerDownloadableContentComponent implements DownloadableContentComponent {
    private Provider<Context> setContextProvider;

    private Provider<TaopaiParams> setParamsProvider;

    private Provider<DataService> dataServiceProvider;

    private Provider<DownloadableContentCache> getDownloadableContentCacheProvider;

    private Provider<DownloadableContentCatalog> getDownloadableContentCatalogProvider;

    private DaggerDownloadableContentComponent(Builder builder) {
        initialize(builder);
    }

    public static DownloadableContentComponent.Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.setContextProvider = InstanceFactory.create(builder.setContext);
        // SingleCheck keeps the first DataService it builds but does not lock, unlike the
        // DoubleCheck used for the catalog.
        this.dataServiceProvider = SingleCheck.provider(DataService_Factory.create());
        this.getDownloadableContentCacheProvider = BusinessModule_GetDownloadableContentCacheFactory.create(setContextProvider);
        this.setParamsProvider = InstanceFactory.create(builder.setParams);
        // DoubleCheck creates the catalog lazily, once per component, with locking. Because the
        // unscoped cache provider is only called while the catalog is built, the cache is also
        // built once here.
        this.getDownloadableContentCatalogProvider = DoubleCheck.provider(BusinessModule_GetDownloadableContentCatalogFactory.create(setContextProvider, dataServiceProvider, getDownloadableContentCacheProvider, setParamsProvider));
    }

    @Override
    public void inject(TPSelectOtherMusicActivity activity) {
        injectTPSelectOtherMusicActivity(activity);
    }

    @Override
    public void inject(TPSelectMusicFragment fragment) {
        injectTPSelectMusicFragment(fragment);
    }

    private TPSelectOtherMusicActivity injectTPSelectOtherMusicActivity(TPSelectOtherMusicActivity instance) {
        // The first injection of either target creates the catalog, and later injections reuse it.
        TPSelectOtherMusicActivity_MembersInjector.injectCatalog(instance, getDownloadableContentCatalogProvider.get());
        return instance;
    }

    private TPSelectMusicFragment injectTPSelectMusicFragment(TPSelectMusicFragment instance) {
        TPSelectMusicFragment_MembersInjector.injectCatalog(instance, getDownloadableContentCatalogProvider.get());
        return instance;
    }

    /**
     * Private and reachable only through builder(); its setters return this so calls can be
     * chained.
     */
    private static final class Builder implements DownloadableContentComponent.Builder {
        private Context setContext;

        private TaopaiParams setParams;

        @Override
        public Builder setContext(Context context) {
            this.setContext = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public Builder setParams(TaopaiParams params) {
            this.setParams = Preconditions.checkNotNull(params);
            return this;
        }

        @Override
        public DownloadableContentComponent get() {
            // The setters already reject null, so these checks only catch a setter that was never
            // called.
            if (setContext == null) {
                throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
            }
            if (setParams == null) {
                throw new IllegalStateException(TaopaiParams.class.getCanonicalName() + " must be set");
            }
            return new DaggerDownloadableContentComponent(this);
        }
    }
}
