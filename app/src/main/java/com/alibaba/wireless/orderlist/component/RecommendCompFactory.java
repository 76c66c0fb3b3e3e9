/*
 * Supplies the Halo engine with the native recommendation component. It keeps the host fragment,
 * scene description and scene given at construction, and each createComponent call builds a fresh
 * tab through RecommendTabCreator and wraps it in RcmGroupComponent.
 */
package com.alibaba.wireless.orderlist.component;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.halo.base.delegate.Component;
import com.alibaba.android.halo.base.delegate.NativeAdapterDelegate;
import com.alibaba.wireless.guess.tab.RecommendTabComponent;

public class RecommendCompFactory extends Component.ComponentFactory {

    /**
     * getTag returns this tag, which the engine uses to pair this factory with matching template
     * components.
     */
    private static final String COMPONENT_TAG = "native_recommend_group";

    private Fragment mContainerFragment;
    private String mChimeraDesc;
    private String mScene;

    public RecommendCompFactory(Fragment containerFragment, String ChimeraDesc, String scene) {
        this.mContainerFragment = containerFragment;
        this.mChimeraDesc= ChimeraDesc;
        this.mScene = scene;
    }

    @Override
    public Component createComponent(ViewGroup viewGroup, final NativeAdapterDelegate baseDelegate) {
        RecommendTabComponent tabComponent = RecommendTabCreator.createTabComponent(viewGroup.getContext(), mChimeraDesc, mScene, mContainerFragment);
        return new RcmGroupComponent(tabComponent,baseDelegate);
    }

    @Override
    public String getTag() {
        return COMPONENT_TAG;
    }
}
