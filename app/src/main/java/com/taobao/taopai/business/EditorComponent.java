/*
 * Dagger component combining EditorModule, ActivityModule and BusinessModule; its builder takes an
 * Activity, TaopaiParams and SessionClient, and the component hands back a FilterManager plus that
 * same SessionClient.
 */
package com.taobao.taopai.business;

import android.app.Activity;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.SessionClient;

import dagger.BindsInstance;
import dagger.Component;

@Component(modules= {EditorModule.class,ActivityModule.class,BusinessModule.class})
public interface EditorComponent {
	@Component.Builder
	interface Builder {
		@BindsInstance
		Builder setActivity( Activity activity );
		@BindsInstance
		Builder setParams( TaopaiParams value );
		@BindsInstance
		Builder setSessionClient(SessionClient sessionClient);
		EditorComponent get();
	}

	FilterManager getFilterManager();
	// Returns the instance given to setSessionClient on the builder.
	SessionClient getSessionClient();
}
