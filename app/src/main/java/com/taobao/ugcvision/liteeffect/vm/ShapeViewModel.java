/*
 * Fills a shape model's view with the model's fill color as a solid background, reapplied on every
 * frame after the base transform update.
 */
package com.taobao.ugcvision.liteeffect.vm;

import com.taobao.gpuviewx.view.GPUView;
import com.taobao.ugcvision.core.script.models.ShapeModel;

public class ShapeViewModel extends BaseViewModel<GPUView, ShapeModel> {

    public ShapeViewModel(GPUView view, ShapeModel model) {
        super(view, model);
    }

    @Override
    public void onUpdate(long frameTime) {
        super.onUpdate(frameTime);
        GPUView view = mRootView;
        view.setBackgroundColor(getModel().fillColor);
    }
}
