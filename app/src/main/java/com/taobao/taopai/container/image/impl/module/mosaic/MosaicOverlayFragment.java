/*
 * Shows the mosaic drawing layer for one image page and binds its MosaicView to the group so panel
 * commands reach it. The page is fixed either by restoreDraft or, failing that, by the editor's
 * current page when the view is created. A draft track passed in before the view exists is held
 * and replayed in onViewCreated. An editor observer rebinds the group whenever the editor switches
 * to this fragment's page, so commands follow the visible page.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.mediaeditor.ImageEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tixel.dom.v1.DrawingTrack;

/**
 * 图片编辑涂鸦功能组件，显示涂鸦层
 *
 * @desName: OverlayFragment
 */
public class MosaicOverlayFragment extends CustomFragment<MosaicOverlayModule> {

  private ImageEditor mImageEditor;
  private MosaicView mMosaicView;
  private View mView;

  /**
   * -1 means no page has been assigned yet; onViewCreated then takes the editor's current page.
   */
  private int mCurrentPage = -1;
  /**
   * Draft track waiting for the view; it is cleared once restored so it is applied only once.
   */
  private DrawingTrack mRestoreValue;

  IObserver mObserver = new IObserver() {
    @Override
    public void onEditorDataChanged(String stateKey) {
      switch (stateKey) {
        case "state_data_image_page_change":

          // Only the fragment whose page matches the newly current page rebinds, replacing the
          // previous overlay's binding in the group.
          if (mCurrentPage == getModule().getEditorSession().getImageEditor().getCurrentPage()) {
            registerGroup();
          }
          break;
      }
    }

    @Override
    public void onPlayStateChanged(String playState, Object param) {

    }

    @Override
    public void onCommandResponse(String command, Object param) {

    }
  };

  static {
    Dog.watch(143, "com.taobao.android:taopai_business");
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Binding here makes the most recently created overlay the command target until a page change
    // rebinds.
    registerGroup();
    getModule().getEditorSession().addObserver(mObserver);
    mImageEditor = getModule().getEditorSession().getImageEditor();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.ly_mosaic_overlay, null);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mView = view;
    mMosaicView = view.findViewById(R.id.mosaic_view);

    if (-1 == mCurrentPage) {
      mCurrentPage = mImageEditor.getCurrentPage();
    }
    mMosaicView.setImagePath(mImageEditor.getImagePath(mCurrentPage));
    if (mRestoreValue!=null) {
      mMosaicView.restore(mRestoreValue, getModule().getEditorSession().getDecorationEditor().getCanvasMake());
      mRestoreValue = null;
    }
    // The overlay starts non-clickable; a locked(false) call from the group makes it clickable.
    view.setClickable(false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    getModule().getEditorSession().removeObserver(mObserver);
  }

  /**
   * 绑定Overlay组件
   */
  private void registerGroup() {
    // The anonymous interface dereferences mMosaicView and mView, which are only set in
    // onViewCreated, so commands must arrive after the view exists.
    getModule().getModuleGroup().registerOverlayInterface(new MosaicModuleGroup.IOverlayInterface() {

      @Override
      public void setStrokeWidth(int strokeWidth) {
        mMosaicView.setStrokeWidth(strokeWidth);
      }

      @Override
      public void undo() {
        mMosaicView.undo();
      }

      @Override
      public void resetCurrent() {
        mMosaicView.resetCurrent();
      }

      @Override
      public void locked(boolean locked) {
        // Locking makes the view unclickable and tells the MosaicView to intercept; unlocking does
        // the reverse.
        mView.setClickable(!locked);
        mMosaicView.setIntercept(locked);
      }
    });
  }

  public void saveDraft(DraftHelperV2 draftHelperV2) {
    super.saveDraft(draftHelperV2);
    draftHelperV2.setMosaicDraft(mMosaicView.getMosaicSegments());
  }

  public void restoreDraft(int model, Object feature) {
    super.restoreDraft(model, feature);
    if (feature instanceof DrawingTrack) {
      mRestoreValue = (DrawingTrack) feature;
      // model is the page index the draft belongs to, so the restored track is drawn on that page
      // rather than on whichever page is current.
      mCurrentPage = model;
    }
  }
}
