/*
 * Exposes the TaopaiParams held in a BaseActivity's mTaopaiParams field as an injectable binding.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;

import dagger.Provides;

@dagger.Module
abstract class BaseActivityModule {
    @Provides
    static TaopaiParams getParams(BaseActivity activity) {
        return activity.mTaopaiParams;
    }
}
