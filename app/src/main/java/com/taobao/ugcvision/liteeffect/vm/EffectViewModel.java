/*
 * Wraps one child view model in an effect view group that registers blur effects picked by a bit
 * mask, then attaches the child. Setup runs once, on the first update, and later frames only
 * redraw.
 */
package com.taobao.ugcvision.liteeffect.vm;

import com.taobao.gpuviewx.support.gaussian.GaussianBlurViewGroup;
import com.taobao.gpuviewx.support.radial.RadialBlurViewGroup;
import com.taobao.gpuviewx.view.GPUFrameLayout;
import com.taobao.ugcvision.core.script.models.VisualBaseModel;
import com.taobao.ugcvision.liteeffect.script.ae.effect.Effect;
import com.taobao.ugcvision.liteeffect.widget.EffectViewGroup;

public class EffectViewModel extends BaseParentViewModel<EffectViewGroup, VisualBaseModel> {

    /**
     * Flags combine with OR. For example, FLAG_GAUSSIAN_BLUR | FLAG_RADIAL_BLUR = 0x03 registers
     * both effects.
     */
    public static final int FLAG_GAUSSIAN_BLUR = 0x01;
    public static final int FLAG_RADIAL_BLUR = 0x02;

    private int mEffectFlag;

    public EffectViewModel(EffectViewGroup viewGroup, VisualBaseModel model, BaseViewModel childViewModel, int effectFlag) {
        super(viewGroup, model, childViewModel);
        this.mEffectFlag = effectFlag;
    }

    @Override
    public void onUpdate(long frameTime) {
        super.onUpdate(frameTime);
        EffectViewGroup viewGroup = mRootView;

        // Effects are registered and the child attached only while the group has no children.
        // mEffectFlag is set only in the constructor, so the effect set is fixed after the first
        // frame.
        if (viewGroup.getChildCount() <= 0) {
            // Each bit is tested on its own. For example, a flag of 0x02 gives 0x02 & 0x01 = 0, so
            // only radial blur is registered. A flag of 0 registers none.
            if ((mEffectFlag & FLAG_GAUSSIAN_BLUR) != 0) {
                viewGroup.registerEffect(Effect.EffectType.GaussianBlur2, GaussianBlurViewGroup.class);
            }
            if ((mEffectFlag & FLAG_RADIAL_BLUR) != 0) {
                viewGroup.registerEffect(Effect.EffectType.RadialBlur, RadialBlurViewGroup.class);
            }
            // The child is attached after its effects are registered, at the child's size as of
            // this frame.
            viewGroup.addView(mChildViewModel.mRootView, new GPUFrameLayout.LayoutParameter(mChildViewModel.mSize.getWidth(), mChildViewModel.mSize.getHeight()));
        } else {
            viewGroup.invalidate();
        }
    }
}
