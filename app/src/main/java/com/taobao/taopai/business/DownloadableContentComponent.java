/*
 * Dagger component that builds BusinessModule bindings from a supplied Context and TaopaiParams,
 * then fills the injected members of the music-selection fragment and activity.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music2.TPSelectMusicFragment;
import com.taobao.taopai.business.music2.TPSelectOtherMusicActivity;

import dagger.BindsInstance;
import dagger.Component;

@Component(modules = BusinessModule.class)
public interface DownloadableContentComponent {
	@Component.Builder
	interface Builder {
		/**
		 * Both bound values need setting before get(), as Dagger refuses to build with an unset
		 * non-nullable instance.
		 */
		@BindsInstance
		Builder setContext(Context value);
		@BindsInstance
		Builder setParams(TaopaiParams value);
		DownloadableContentComponent get();
	}

	void inject( TPSelectMusicFragment fragment );
	void inject( TPSelectOtherMusicActivity activity );
}
