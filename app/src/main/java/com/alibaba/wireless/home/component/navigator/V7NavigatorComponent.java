/*
 * Drives a navigator component that binds to an externally supplied HomeNavigatorView instead of
 * building one. attachNavigatorView stores the view, flushes spmc into it, and runs
 * SearchTipsHelper.checkTips on a background thread with this component as the IImageObserver;
 * onResume repeats that check. onImageCreate stores an image path and orientation and posts
 * showTips to the main handler. showTips shows a floating tip under a rewritten spm.
 */
package com.alibaba.wireless.home.component.navigator;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.component.navigator.data.NavigatorPOJO;
import com.alibaba.wireless.home.component.navigator.imagesearch.IImageObserver;
import com.alibaba.wireless.home.component.navigator.imagesearch.SearchTipsHelper;
import com.alibaba.wireless.roc.component.PopComponent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.title.HomeNavigatorView;

public class V7NavigatorComponent extends PopComponent<NavigatorPOJO> implements IImageObserver {
  private HomeNavigatorView mHomeNavigatorView;
  private String mPath;
  private int mOrientation;
  private ViewGroup mFloatContainer;

  static {
    Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
  }

  public V7NavigatorComponent(Context context) {
    super(context);
  }

  @Override
  public Class<NavigatorPOJO> getTransferClass() {
    return NavigatorPOJO.class;
  }


  public void attachNavigatorView(HomeNavigatorView view) {
    mHomeNavigatorView = view;
    // The flush runs before the background check, so spmc is already on the view.
    flushView();
    AliThreadPool.runInBackground(new Runnable() {
      @Override
      public void run() {
        // Runs on a background thread with this component as the IImageObserver.
        SearchTipsHelper.checkTips(V7NavigatorComponent.this);
      }
    });
  }

  @Override
  public void setData(Object object) {
    try {
      super.setData(object);
    }catch (Exception e){
      e.printStackTrace();
    }
    // The flush runs even when the base setData threw, so the view keeps the last good spmc.
    flushView();
  }

  @Override
  public void flushView() {
    super.flushView();
    if (mData != null) {
      if (mHomeNavigatorView != null) {

      }
    }

    // spmc reaches the view only when both are present; attaching the view later flushes again.
    if (mRocComponent != null && mHomeNavigatorView != null) {
      mHomeNavigatorView.setSpmc(mRocComponent.getSpmc());
    }
  }

  @Override
  public void onImageCreate(final String path, final int orientation) {
    mPath = path;
    mOrientation = orientation;
    // With no activity, such as after onDestroy, the path is stored but no tip is posted.
    if (mActivity != null) {
      Handler_.getInstance().post(new Runnable() {
        @Override
        public void run() {
          showTips();
        }
      });
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The check runs only once a view has been attached.
    if (mHomeNavigatorView != null) {
      AliThreadPool.runInBackground(new Runnable() {
        @Override
        public void run() {
          SearchTipsHelper.checkTips(V7NavigatorComponent.this);
        }
      });
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    SearchTipsHelper.destroy();

    // Clearing the activity turns a pending showTips into a no-op.
    mActivity = null;
  }

  public void setFloatContainer(ViewGroup viewGroup) {
    mFloatContainer = viewGroup;
  }

  private void showTips() {
    if ((mActivity != null) && !TextUtils.isEmpty(mPath) && (mFloatContainer != null)) {
      if (mHomeNavigatorView != null && mHomeNavigatorView.getVisibility() == View.VISIBLE) {
        String spmc = mRocComponent.getSpmc();
        if (!TextUtils.isEmpty(spmc)){
          String[] spmcArray = spmc.split("\\.");
          // A four-part spm "a.b.c.d" becomes "a.b.photosearchfloatlayer.d"; any other shape is
          // used unchanged.
          if (spmcArray != null && spmcArray.length == 4) {
            spmc = spmcArray[0] + "." + spmcArray[1] + ".photosearchfloatlayer." + spmcArray[3];
          }
        }

        UTLog.viewExposeWithSpm("photosearchfloatlayer", spmc);

        SearchTipsHelper.showTipsView(mPath, mOrientation, spmc, mFloatContainer);
      }
    }
  }
}
