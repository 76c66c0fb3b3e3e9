/*
 * Coordinates the mosaic editing feature by creating the overlay and panel modules on request and
 * relaying panel commands to whichever overlay has bound itself through registerOverlayInterface.
 * Stroke width, undo and reset calls are dropped while nothing is bound, whereas lock requests are
 * retried until a binding exists. The group is the state the modules share: each module keeps a
 * reference to it, and each registration replaces the one before.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

import android.os.Handler;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.CustomModuleGroup;

/**
 * 图片编辑涂鸦功能组件
 *
 * @desName: MosaicModuleGroup
 */
public class MosaicModuleGroup extends CustomModuleGroup {

  private static final String MODULE_NAME_OVERLAY = "Mosaic-overlay";
  private static final String MODULE_NAME_PANEL = "Mosaic-panel";

  private MosaicOverlayModule mMosaicOverlayModule;
  private MosaicPannelModule mMosaicPannelModule;
  private IOverlayInterface mOverlayInterface;

  static {
    Dog.watch(143, "com.taobao.android:taopai_business");
  }

  @Override
  protected CustomModule onCreateModule(String moduleName) {
    // A new overlay module is made on every overlay request, but the panel module is created once
    // and the same instance is returned on later requests.
    if (MODULE_NAME_OVERLAY.equals(moduleName)) {
      mMosaicOverlayModule = new MosaicOverlayModule();
      mMosaicOverlayModule.setModuleGroup(this);
      return mMosaicOverlayModule;
    } else if (MODULE_NAME_PANEL.equals(moduleName)) {
      if (mMosaicPannelModule == null) {
        mMosaicPannelModule = new MosaicPannelModule();
        mMosaicPannelModule.setModuleGroup(this);
      }
      return mMosaicPannelModule;
    }

    // Any other module name yields null.
    return null;
  }

  /**
   * 设置画笔粗细
   */
  public void setStrokeWidth(int strokeWidth) {
    if (mOverlayInterface != null) {
      mOverlayInterface.setStrokeWidth(strokeWidth);
    }
  }

  /**
   * 撤销上一笔操作
   */
  public void undo() {
    if (mOverlayInterface != null) {
      mOverlayInterface.undo();
    }
  }

  /**
   * 重置本次操作
   */
  public void resetCurrent() {
    if (mOverlayInterface != null) {
      mOverlayInterface.resetCurrent();
    }
  }

  /**
   * 设置是否锁定涂鸦编辑界面，Overlay组件未绑定时延迟重试
   */
  public void setlocked(boolean locked) {
    // The lock state is applied after a 150 ms delay on the calling thread's Looper; if no overlay
    // is bound yet, the runnable calls setlocked again, so it keeps reposting every 150 ms until
    // an overlay registers.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (mOverlayInterface != null) {
          mOverlayInterface.locked(locked);
        } else {
          setlocked(locked);
        }
      }
    }, 150);
  }

  /**
   * 绑定Overlay组件功能接口
   */
  public void registerOverlayInterface(IOverlayInterface overlayInterface) {
    mOverlayInterface = overlayInterface;
  }

  public interface IOverlayInterface {

    /**
     * 设置画笔粗细
     */
    void setStrokeWidth(int strokeWidth);

    /**
     * 撤销上一笔操作
     */
    void undo();

    /**
     * 重置本次操作
     */
    void resetCurrent();

    /**
     * 设置是否锁定涂鸦编辑界面
     */
    void locked(boolean locked);
  }
}
