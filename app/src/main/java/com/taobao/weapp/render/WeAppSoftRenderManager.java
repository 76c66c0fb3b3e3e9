/*
 * Builds a page's component tree under one full-screen FrameLayout and tracks the components
 * created for it. render creates the root component once and caches it. registerComponent adds
 * components to a map keyed by viewId while updating the component count and the deepest level. An
 * error view described by the protocol is built on the first showErrorView call and then toggled
 * between GONE and VISIBLE above the root. destroy clears the registry and tears down the root and
 * the protocol.
 */
package com.taobao.weapp.render;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.component.WeAppComponentFactory;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.protocol.WeAppProtocol;

import java.util.HashMap;
import java.util.Map;

public class WeAppSoftRenderManager {
    /**
     * Maps viewId to component; it is null until the first registerComponent call, so lookups
     * return null before then.
     */
    protected Map<String, WeAppComponent> componentStack;
    protected Activity mContext;
    protected WeAppEngine mEngine;
    protected WeAppComponent mRootComponent;
    protected WeAppProtocol mProtocol;
    protected FrameLayout mRootLayout;
    protected WeAppComponent mCustomErrorView;

    public int componentCount;
    public int maxLevel;

    public WeAppSoftRenderManager(Activity context,WeAppProtocol weappProtocol) {
        mProtocol = weappProtocol;
        // The root layout exists from construction, so getRootLayout works before render.
        mRootLayout = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mRootLayout.setLayoutParams(params);
	}

    public WeAppComponent render(Activity context,
            WeAppComponentDO componentDO,WeAppEngine engine) {
    	// Later calls return the cached root and ignore their arguments.
    	if (mRootComponent != null) {
    		return mRootComponent;
    	}

    	if (componentDO != null) {
    	    // Context and engine are stored only here, and showErrorView passes them to the
    	    // factory, so render should run before the error view is first shown.
    	    mContext=context;
            mEngine = engine;
            
            componentDO.id = "root";
    	    mRootComponent=WeAppComponentFactory.newInstance(context, componentDO, mRootLayout, engine,null);
            if(mRootComponent != null && mRootComponent.getView() != null){
                mRootLayout.addView(mRootComponent.getView());
            }
            return mRootComponent;
    	}
        return null;
    }

    public FrameLayout getRootLayout() {
		return mRootLayout;
	}
    
    public WeAppComponent getRootComponent() {
        return mRootComponent;
    }

    public void registerComponent(WeAppComponent component) {
        if (componentStack == null) {
            componentStack = new HashMap<String, WeAppComponent>();
        }

        if (component != null && component.getConfigurableViewDO() != null) {
            // Every component with a config is counted and its level considered, even without a
            // viewId. Only those with a viewId can be found later, and a repeated viewId replaces
            // the earlier entry.
            componentCounting();

            statisticsMaxLevel(component.getConfigurableViewDO().level);

            if (!TextUtils.isEmpty(component.getConfigurableViewDO().viewId)) {
                componentStack.put(component.getConfigurableViewDO().viewId, component);
            }
        }
	}

    public WeAppComponent findViewById(Object obj) {
        if (componentStack != null && obj != null) {
            return componentStack.get(obj);
        }

        return null;
	}

    protected void componentCounting() {
        componentCount++;
	}

    protected void statisticsMaxLevel(int level) {
        // Keeps the largest level seen; for example, levels 1, 3, 2 leave maxLevel at 3.
        maxLevel = Math.max(level, maxLevel);
	}

    public void showErrorView() {
        // The error view is built only once. It is added hidden as the last child of the root
        // FrameLayout, so it draws above the root component when made visible.
        if (mCustomErrorView == null && mProtocol != null) {
            WeAppComponentDO errorViewDO = mProtocol.errorView;
            if (errorViewDO != null) {
                errorViewDO.id = "errorView";
                mCustomErrorView = WeAppComponentFactory.newInstance(mContext, errorViewDO, mRootLayout, mEngine,null);
                if (mCustomErrorView != null) {
                	mCustomErrorView.getView().setVisibility(View.GONE);
                	mRootLayout.addView(mCustomErrorView.getView());
                }
            }
        }

        if (mCustomErrorView != null && mCustomErrorView.getView() != null) {
            mCustomErrorView.getView().setVisibility(View.VISIBLE);
        }
    }

    public void hideErrorView() {
        if (mCustomErrorView != null && mCustomErrorView.getView() != null) {
            mCustomErrorView.getView().setVisibility(View.GONE);
        }
    }

	public void refresh() {
		if (mRootComponent != null) {
			mRootComponent.refresh();
		}
	}

    public void destroy() {
        // The registry is cleared before the root and then the protocol are destroyed. The
        // counters and the cached root reference are left unchanged.
        if (getComponentStack() != null) {
            getComponentStack().clear();
        }

        if (mRootComponent != null) {
        	mRootComponent.destroy();
        }

        if (mProtocol != null) {
            mProtocol.destroy();
        }
    }

    public Map<String, WeAppComponent> getComponentStack() {
        return componentStack;
    }
}
