package com.taobao.taopai.business;

import com.taobao.taopai.business.common.BaseActivity;

import dagger.BindsInstance;
import dagger.Component;

/**
 * Merge page component. It has no modules and provides nothing; the builder still requires the
 * activity.
 */
@Component
public interface MergePageComponent {
	@Component.Builder
	interface Builder {
		@BindsInstance
		Builder setActivity( BaseActivity activity );
		MergePageComponent get();
	}

	void inject(TPMergeVideoActivity activity);
}
