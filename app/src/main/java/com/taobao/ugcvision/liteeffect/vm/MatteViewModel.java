/*
 * Composites an origin view model with a matte view model inside a matte view group, where the
 * matte layer's blend mode masks the origin. Both are registered as children, so they update
 * before this one on every frame. On the first frame the group is empty and both root views are
 * attached. Later frames only invalidate.
 */
package com.taobao.ugcvision.liteeffect.vm;

import android.util.Size;

import com.taobao.gpuviewx.support.BlendMode;
import com.taobao.gpuviewx.support.matte.GPUMatteViewGroup;
import com.taobao.gpuviewx.view.GPUFrameLayout;
import com.taobao.gpuviewx.view.GPUView;
import com.taobao.ugcvision.core.loader.ILoader;
import com.taobao.ugcvision.core.script.models.VisualBaseModel;
import com.taobao.ugcvision.liteeffect.DataManager;

public class MatteViewModel extends BaseViewModel<GPUMatteViewGroup, VisualBaseModel> {

    private BaseViewModel mOriginViewModel;
    private BaseViewModel mMatteViewModel;

    public MatteViewModel(GPUMatteViewGroup rootView, GPUView transformView, Size size, VisualBaseModel model, ILoader loader
            , DataManager dataManager, BaseViewModel originViewModel, BaseViewModel matteViewModel) {
        // Takes an explicit transform view and size instead of deriving them from the model.
        super(rootView, transformView, size, model, loader, dataManager);
        this.mOriginViewModel = originViewModel;
        this.mMatteViewModel = matteViewModel;

        // The origin is added before the matte, so it updates first each frame. Both also count
        // toward isValid.
        addChild(mOriginViewModel);
        addChild(mMatteViewModel);
    }

    @Override
    public void onUpdate(long frameTime) {
        super.onUpdate(frameTime);
        GPUMatteViewGroup viewGroup = mRootView;

        if (viewGroup.getChildCount() <= 0) {
            // The origin is added first and the matte second. The blend mode passed with the matte
            // view applies to that second layer.
            viewGroup.addView(mOriginViewModel.mRootView, new GPUFrameLayout.LayoutParameter(mOriginViewModel.mSize.getWidth(), mOriginViewModel.mSize.getHeight()));
            // The blend mode comes from the origin model's matteType, not from the matte model.
            viewGroup.addView(mMatteViewModel.mRootView, new GPUFrameLayout.LayoutParameter(mMatteViewModel.mSize.getWidth(), mMatteViewModel.mSize.getHeight())
                    , getBlendModeFromMatteType(mOriginViewModel.mModel.matteType));
        } else {
            viewGroup.invalidate();
        }
    }

    /**
     * matteType 0x01 maps to MATTE_DST_IN and 0x02 to MATTE_DST_OUT. Any other value, including 0,
     * falls back to NORMAL.
     */
    private BlendMode getBlendModeFromMatteType(int type) {
        if (type == 0x01) {
            return BlendMode.MATTE_DST_IN;
        } else if (type == 0x02) {
            return BlendMode.MATTE_DST_OUT;
        } else {
            return BlendMode.NORMAL;
        }
    }
}
