/*
 * Dagger module that exposes a SocialRecordVideoFragment's TaopaiParams and binds that fragment as
 * its Fragment type.
 */
package com.taobao.taopai.business;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;

import dagger.Binds;
import dagger.Provides;

@dagger.Module
abstract class BaseFragmentModule {

   @Provides
   static TaopaiParams getParams(SocialRecordVideoFragment activity) {
      return activity.mTaopaiParams;
   }

   /**
    * Dependents that ask for a plain Fragment receive the recording fragment.
    */
   @Binds
   public abstract Fragment toActivity(SocialRecordVideoFragment  activity);
}
