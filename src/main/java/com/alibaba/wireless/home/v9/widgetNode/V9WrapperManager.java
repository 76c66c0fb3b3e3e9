/*
 * Shared holder for the home fragment wrapper and a one-shot list of listeners waiting for the
 * vertical view pager. setVerticalViewPager calls each queued listener once, in the order added,
 * and then clears the list. Listeners added after that are only called on a later
 * setVerticalViewPager call.
 */
package com.alibaba.wireless.home.v9.widgetNode;

import com.alibaba.wireless.home.v9.V9HomeFragmentWrapper;
import com.alibaba.wireless.home.v9.V9VerticalViewPager;

import java.util.ArrayList;

public class V9WrapperManager {

    public interface VerticalViewpagerListener {
        void onVerticalViewPagerInit(V9VerticalViewPager pager);
    }

    private static V9WrapperManager instance;


    /**
     * Replaces the shared instance. Passing null makes the next getInstance create a new one with
     * no wrapper and no listeners.
     */
    public static void setInstance(V9WrapperManager instance) {
        V9WrapperManager.instance = instance;
    }

    private V9HomeFragmentWrapper wrapper;


    private ArrayList<VerticalViewpagerListener> verticalViewpagerListeners = new ArrayList<VerticalViewpagerListener>();

    public V9HomeFragmentWrapper getWrapper() {
        return wrapper;
    }

    public void setWrapper(V9HomeFragmentWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public static V9WrapperManager getInstance() {
        if (instance == null) {
            instance = new V9WrapperManager();
        }
        return instance;
    }

    public void addVerticalViewPagerListener(VerticalViewpagerListener listener) {
        verticalViewpagerListeners.add(listener);
    }

    public void setVerticalViewPager(V9VerticalViewPager pager) {
        for (int i = 0; i < verticalViewpagerListeners.size(); i++) {
            VerticalViewpagerListener listener = verticalViewpagerListeners.get(i);
            listener.onVerticalViewPagerInit(pager);
        }
        // Clearing makes each registration fire at most once.
        verticalViewpagerListeners.clear();

    }

}
