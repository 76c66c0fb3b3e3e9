/*
 * Dagger members injector for the fragment. It holds a provider of the download catalog, and on
 * injectMembers it takes one instance and assigns it to the fragment's catalog field. This works
 * because that field is package-visible in the same package.
 */
package com.taobao.taopai.business.music2;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TPSelectMusicFragment_MembersInjector implements MembersInjector<TPSelectMusicFragment> {
  private final Provider<DownloadableContentCatalog> catalogProvider;

  static {
    Dog.watch(143, "com.taobao.android:taopai_business");
    Dog.watch(52, "com.google.dagger:dagger");
  }

  public TPSelectMusicFragment_MembersInjector(Provider<DownloadableContentCatalog> catalogProvider) {
    this.catalogProvider = catalogProvider;
  }

  public static MembersInjector<TPSelectMusicFragment> create(Provider<DownloadableContentCatalog> catalogProvider) {
    return new TPSelectMusicFragment_MembersInjector(catalogProvider);
  }

  @Override
  public void injectMembers(TPSelectMusicFragment instance) {
    // The provider is asked on every call, so whether fragments share one catalog depends on that
    // provider.
    injectCatalog(instance, catalogProvider.get());
  }

  public static void injectCatalog(TPSelectMusicFragment instance, DownloadableContentCatalog catalog) {
    instance.catalog = catalog;
  }
}
