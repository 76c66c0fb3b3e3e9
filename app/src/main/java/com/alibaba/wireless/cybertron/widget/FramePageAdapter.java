/*
 * Feeds a list of RocUIComponent objects to a FramePageLayout and reuses each component's own View
 * as an item view. setData copies the list and notifies the layout. getItemViewType gives each
 * component a type. onCreateViewHolder claims a free component of that type to supply the View,
 * and onBindViewHolder pushes the data of the component at the bound position into it. The
 * lifecycle methods pass the host's lifecycle on to every listed component.
 */
package com.alibaba.wireless.cybertron.widget;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FramePageAdapter extends FramePageLayout.Adapter<FramePageAdapter.Holder> {
    private static final String TAG = FramePageAdapter.class.getSimpleName();

    private static final int LIFECYCLE_ON_CREATE = 0;
    private static final int LIFECYCLE_ON_START = 1;
    private static final int LIFECYCLE_ON_RESUME = 2;
    private static final int LIFECYCLE_ON_PAUSE = 3;
    private static final int LIFECYCLE_ON_STOP = 4;
    private static final int LIFECYCLE_ON_DESTROY = 5;

    /**
     * Set only by setData, and null before that; getItemCount and the lifecycle forwarding then
     * treat the list as empty.
     */
    private List<RocUIComponent> mUiComponentList;
    /**
     * Maps a scope string to a view type and is shared by all positions, so components with the
     * same scope get the same type.
     */
    protected Map<String, Integer> mScopeMap = new HashMap<>();

    /**
     * Holds the component that supplied the view and, once bound, the component whose data it
     * shows.
     */
    public static class Holder extends FramePageLayout.ViewHolder {
        RocUIComponent component;

        RocUIComponent attachComponent;

        public Holder(View itemView) {
            super(itemView);
        }

        public void setAttachComponent(RocUIComponent attachComponent){
            this.attachComponent = attachComponent;
        }
        /**
         * Returns the creating component until a bind has attached another one.
         */
        public RocUIComponent getAttachComponent() {
            return attachComponent == null ? component : attachComponent;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        RocUIComponent componentWrapper = null;
        try {
            // Takes the first matching component not marked in use; if every match is in use, the
            // loop ends on the last match and that one is reused. If no item has the type, the
            // variable stays null and the handler below returns a blank holder.
            for (int i = 0; i < getItemCount(); i++) {
                if (viewType == getItemViewType(i)) {
                    componentWrapper = this.mUiComponentList.get(i);
                    if (!componentWrapper.isUsing()) {
                        break;
                    }
                }
            }
            componentWrapper.setUsing(true);
            View view = componentWrapper.getView();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Only the width is forced to wrap content, and only when the view already has layout
            // params.
            if (null != lp) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            Holder componentWrapperHolder = new Holder(view);
            componentWrapperHolder.component = componentWrapper;
            return componentWrapperHolder;
        } catch (Exception e) {
            Log.e(TAG, "onCreateViewHolder 组件挂了:" + e.getMessage());
            return new Holder(new View(AppUtil.getApplication()));
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        try {
            // Tells the position's component about the view-owning component first, then the
            // holder records it and the view component takes its data and redraws. An exception is
            // logged and can leave the holder partly bound.
            RocUIComponent rocUIComponent = holder.component;
            RocUIComponent component = mUiComponentList.get(position);
            component.onBindView(rocUIComponent);
            holder.setAttachComponent(component);
            rocUIComponent.setUsing(true);
            rocUIComponent.attachComponent(component);
            rocUIComponent.bindData(component.getData());
            rocUIComponent.flushView();

            // Exposure tracking runs only for components flagged for the new path; the last
            // argument is true for non-containers.
            if (component.shouldExpose && component.useNewExpose) {
                ExposeHelper.exposeComponent(rocUIComponent.getView(), component, position, !component.isContainer);
            }
        } catch (Exception e) {
            Log.e(TAG, "onBindViewHolder 组件挂了:" + e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        return mUiComponentList != null ? mUiComponentList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getComponentType(mUiComponentList.get(position));
    }

    private int getComponentType(RocUIComponent component) {
        // An explicit view type other than -1 takes precedence over the scope.
        if (component.getViewType() != -1) {
            return component.getViewType();
        }

        String scope = component.getScope();
        int type = -1;
        if (!TextUtils.isEmpty(scope)) {
            if (mScopeMap.containsKey(scope)) {
                type = mScopeMap.get(scope);
            } else {
                // Collisions are probed upward: if scope "a" hashes to 97 and another scope
                // already owns 97, the type becomes 98 or the next free value. An empty or null
                // scope yields -1.
                type = scope.hashCode();
                component.setViewType(type);
                if (mScopeMap.containsValue(type) && !mScopeMap.containsKey(scope)) {
                    while (mScopeMap.containsValue(type)) {
                        type++;
                    }
                }
                mScopeMap.put(scope, type);
            }
        }
        return type;
    }

    public void setData(List<RocUIComponent> uiComponentList) {
        // Later changes to the caller's list are not seen until setData is called again.
        mUiComponentList = new ArrayList<>(uiComponentList);
        notifyAdapterChanged();
    }

    public void onCreate() {
        onComponentsLifecycle(LIFECYCLE_ON_CREATE);
    }

    public void onStart() {
        onComponentsLifecycle(LIFECYCLE_ON_START);
    }

    public void onResume() {
        onComponentsLifecycle(LIFECYCLE_ON_RESUME);
    }


    public void onPause() {
        onComponentsLifecycle(LIFECYCLE_ON_PAUSE);
    }

    public void onStop() {
        onComponentsLifecycle(LIFECYCLE_ON_STOP);
    }

    public void onDestroy() {
        onComponentsLifecycle(LIFECYCLE_ON_DESTROY);
    }

    /**
     * A code outside the six constants reaches the default branch and calls nothing.
     */
    private void onComponentsLifecycle(int lifecycle) {
        if (this.mUiComponentList == null) {
            return;
        }

        for (RocUIComponent component : this.mUiComponentList) {
            switch (lifecycle) {
                case LIFECYCLE_ON_CREATE:
                    component.onCreate();
                    break;
                case LIFECYCLE_ON_START:
                    component.onStart();
                    break;
                case LIFECYCLE_ON_RESUME:
                    component.onResume();
                    break;
                case LIFECYCLE_ON_PAUSE:
                    component.onPause();
                    break;
                case LIFECYCLE_ON_STOP:
                    component.onStop();
                    break;
                case LIFECYCLE_ON_DESTROY:
                    component.onDestroy();
                    break;
                default:
                    break;
            }
        }
    }
}
