/*
 * Holds one child view model and registers it in the base child list, so the container updates and
 * validates it before its own onUpdate.
 */
package com.taobao.ugcvision.liteeffect.vm;

import com.taobao.gpuviewx.view.GPUView;
import com.taobao.ugcvision.core.script.models.VisualBaseModel;

public abstract class BaseParentViewModel<RV extends GPUView, M extends VisualBaseModel> extends BaseViewModel<RV, M> {

    /**
     * Kept so subclasses can attach the child's root view to their group and size it from the
     * child's mSize.
     */
    protected BaseViewModel mChildViewModel;

    public BaseParentViewModel(RV mRootView, M mModel, BaseViewModel childViewModel) {
        super(mRootView, mModel);
        this.mChildViewModel = childViewModel;

        // 添加子view model
        addChild(mChildViewModel);
    }
}
