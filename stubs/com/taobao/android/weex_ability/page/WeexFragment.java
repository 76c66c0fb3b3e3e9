// Stand-in for the Weex 2 ability-kit class com.taobao.android.weex_ability.page.WeexFragment: a fragment that shows a
// Weex 2 page. The engine is not here: the fragment makes its instance from its arguments ("url"), and the render
// reports the engine absent to the render listener; it keeps its gesture and over-scroll listeners.
package com.taobao.android.weex_ability.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstanceFactory;
import com.taobao.android.weex_framework.ui.IRenderComponent;

public class WeexFragment extends androidx.fragment.app.Fragment {
    /** Told whether the page can take the current gesture (scroll) itself. */
    public interface GestureStateListener {
        void onGestureStateChanged(boolean canScroll);
    }

    private IMUSRenderListener renderListener;
    private GestureStateListener gestureStateListener;
    private IRenderComponent.OverscrollListener overScrollListener;
    private MUSDKInstance instance;

    public IMUSRenderListener getRenderListener() { return renderListener; }

    public void setRenderListener(IMUSRenderListener listener) {
        renderListener = listener;
        if (instance != null) instance.registerRenderListener(listener);
    }

    public void setGestureStateListener(GestureStateListener listener) { gestureStateListener = listener; }

    public void setOverScrollListener(IRenderComponent.OverscrollListener listener) { overScrollListener = listener; }

    public MUSDKInstance getInstance() { return instance; }

    /** Lays the page out again for the current size: nothing is rendered without the engine. */
    public void updateViewPort() {
        if (instance != null) instance.updateViewport();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        instance = MUSInstanceFactory.getInstance().createInstance(inflater.getContext());
        instance.registerRenderListener(renderListener);
        Bundle args = getArguments();
        String url = args == null ? null : args.getString("url");
        instance.renderByUrl(url, url, null, null);
        return root;
    }

    @Override
    public void onDestroy() {
        if (instance != null) instance.destroy();
        super.onDestroy();
    }
}
