/*
 * Clips a single child view model's root view to rounded corners inside a corner effect view
 * group, set up once and redrawn on later frames.
 */
package com.taobao.ugcvision.liteeffect.vm;

import com.taobao.gpuviewx.view.CornerEffectViewGroup;
import com.taobao.gpuviewx.view.GPUFrameLayout;
import com.taobao.ugcvision.core.script.models.VisualBaseModel;

public class CornerViewModel extends BaseParentViewModel<CornerEffectViewGroup, VisualBaseModel> {

    private int mCornerRadius;

    public CornerViewModel(CornerEffectViewGroup viewGroup, VisualBaseModel model, int cornerRadius, BaseViewModel childViewModel) {
        super(viewGroup, model, childViewModel);
        this.mCornerRadius = cornerRadius;
    }

    @Override
    public void onUpdate(long frameTime) {
        super.onUpdate(frameTime);
        CornerEffectViewGroup viewGroup = mRootView;

        // On the first update the group is empty, so the radius is set and the child root view is
        // attached at the child's mSize. The child has already updated by then, so that size is
        // current. Later frames only invalidate.
        if (viewGroup.getChildCount() <= 0) {
            viewGroup.setCornerRadius(mCornerRadius);
            viewGroup.addView(mChildViewModel.mRootView, new GPUFrameLayout.LayoutParameter(mChildViewModel.mSize.getWidth(), mChildViewModel.mSize.getHeight()));
        } else {
            viewGroup.invalidate();
        }
    }
}
