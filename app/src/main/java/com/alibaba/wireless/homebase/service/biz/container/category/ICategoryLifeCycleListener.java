/*
 * Callbacks for a category page's create and destroy, each given the page fragment.
 */
package com.alibaba.wireless.homebase.service.biz.container.category;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public interface ICategoryLifeCycleListener {
   void onCreate(@Nullable Bundle savedInstanceState, Fragment fragment);

   void onDestroy(Fragment fragment);
}
