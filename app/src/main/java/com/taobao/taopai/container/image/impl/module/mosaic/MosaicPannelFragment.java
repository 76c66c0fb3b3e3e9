/*
 * Hosts the mosaic control panel with size choices, undo, cancel and confirm, each forwarded
 * through the module group to the bound overlay. While the panel is shown, the editor's image
 * pager is locked so the page cannot change, and the overlay is unlocked for drawing. Detaching
 * locks the overlay again.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.image.edit.view.MosaicSizeView;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.PluginCompat;

/**
 * 图片编辑涂鸦功能组件，显示操作面板
 *
 * @desName: MosaicPannelFragment
 */
public class MosaicPannelFragment extends CustomFragment<MosaicPannelModule> {

  /**
   * Stroke widths for the size selector's three positions, indexed by the checked position.
   */
  private int[] mPaintSize = {48, 68, 88};
  private MosaicSizeView mosaicSizeView;
  private PluginCompat mPluginCompat;

  View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      int id = view.getId();
      if (id == R.id.cancel) {
        //本次操作取消
        getModule().getModuleGroup().resetCurrent();
        mPluginCompat.setImageViewPagerLocked(false);
        mPluginCompat.closeImagePanelModule("Mosaic");
      } else if (id == R.id.confirm) {
        //本次操作保留,进行下次操作
        mPluginCompat.setImageViewPagerLocked(false);
        mPluginCompat.closeImagePanelModule("Mosaic");
      } else if (id == R.id.undo) {
        getModule().getModuleGroup().undo();
      }
    }
  };

  static {
    Dog.watch(143, "com.taobao.android:taopai_business");
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.ly_mosaic_panel, null);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    view.findViewById(R.id.cancel).setOnClickListener(clickListener);
    view.findViewById(R.id.confirm).setOnClickListener(clickListener);
    view.findViewById(R.id.undo).setOnClickListener(clickListener);
    mosaicSizeView = view.findViewById(R.id.size_selector);
    mosaicSizeView.setOnCheckChangedListener(new MosaicSizeView.OnCheckChangedListener() {
      @Override
      public void onCheckChanged(int i) {
        // Positions beyond the array are ignored, leaving the stroke width unchanged.
        if (i < mPaintSize.length) {
          getModule().getModuleGroup().setStrokeWidth(mPaintSize[i]);
        }
      }
    });

    mPluginCompat = new PluginCompat(getModule().getEditorSession());
    mPluginCompat.setImageViewPagerLocked(true);

    // The group defers the unlock, so drawing becomes possible a short time after the panel
    // appears, once an overlay is bound.
    getModule().getModuleGroup().setlocked(false);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    getModule().getModuleGroup().setlocked(true);
  }
}
