/*
 * Supplies the mosaic control panel fragment and holds the group it reports to, which
 * MosaicModuleGroup sets when it first creates this module.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

/**
 * 图片编辑涂鸦功能组件，显示操作面板
 *
 * @desName: MosaicPannelModule
 */
public class MosaicPannelModule extends CustomModule {

  /**
   * Read by MosaicPannelFragment to forward size, undo and cancel commands.
   */
  MosaicModuleGroup mModuleGroup;

  static {
    Dog.watch(143, "com.taobao.android:taopai_business");
  }

  @Override
  protected CustomFragment createFragment() {
    return new MosaicPannelFragment();
  }

  public MosaicModuleGroup getModuleGroup() {
    return mModuleGroup;
  }

  public void setModuleGroup(MosaicModuleGroup moduleGroup) {
    mModuleGroup = moduleGroup;
  }
}
