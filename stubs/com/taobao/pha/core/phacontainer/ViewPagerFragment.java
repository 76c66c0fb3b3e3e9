// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.phacontainer.ViewPagerFragment. The engine itself is not here.
package com.taobao.pha.core.phacontainer;

import androidx.fragment.app.Fragment;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.phacontainer.viewpagerx.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A page made of frames that the user swipes between: it keeps the frames in its page model, the
 * frame shown and the listeners of frame changes. There is no web view here.
 */
public class ViewPagerFragment extends PageFragment {
    private int currentItem;
    private boolean viewPagerEnabled = true;
    private final List<ViewPager.OnPageChangeListener> pageChangeListeners = new ArrayList<>();

    public com.taobao.pha.core.phacontainer.PageHeaderFragment getPageHeaderFragment() { return null; }

    public <T> T notifyDataSetChanged() { return null; }

    private List<PHAContainerModel.Page> frames() {
        PHAContainerModel.Page page = getPageModel();
        return page == null ? null : page.frames;
    }

    /** The child fragment of the frame shown, when it has been made. */
    public Fragment getCurrentFragment() {
        List<Fragment> children = getChildFragmentManager().getFragments();
        return currentItem >= 0 && currentItem < children.size() ? children.get(currentItem) : null;
    }

    public int getCurrentItem() { return currentItem; }

    public void setCurrentViewPagerItem(int index, boolean smooth) {
        List<PHAContainerModel.Page> frames = frames();
        if (frames == null || index < 0 || index >= frames.size() || index == currentItem) {
            return;
        }
        currentItem = index;
        for (ViewPager.OnPageChangeListener listener : new ArrayList<>(pageChangeListeners)) {
            listener.onPageSelected(index);
        }
    }

    /** Shows a frame; any animation named makes the change smooth. */
    public void setCurrentViewPagerItem(int index, String animation) {
        setCurrentViewPagerItem(index, animation != null && !animation.isEmpty());
    }

    public void setViewPagerEnabled(boolean enabled) { viewPagerEnabled = enabled; }

    public boolean isViewPagerEnabled() { return viewPagerEnabled; }

    public void registerViewPagerChangeListener(ViewPager.OnPageChangeListener listener) {
        if (listener != null) {
            pageChangeListeners.add(listener);
        }
    }

    public void addFrame(Integer index, PHAContainerModel.Page frame, IDataCallback<String> callback) {
        List<PHAContainerModel.Page> frames = frames();
        if (frames == null || frame == null) {
            if (callback != null) callback.onFail("no page");
            return;
        }
        int at = index == null || index < 0 || index > frames.size() ? frames.size() : index;
        frames.add(at, frame);
        if (callback != null) callback.onSuccess(null);
    }

    public void addFrames(PHAContainerModel.Page page, IDataCallback<String> callback) {
        List<PHAContainerModel.Page> frames = frames();
        if (frames == null || page == null) {
            if (callback != null) callback.onFail("no page");
            return;
        }
        frames.addAll(page.frames);
        if (callback != null) callback.onSuccess(null);
    }

    public void removeFrame(Integer index, IDataCallback<String> callback) {
        List<PHAContainerModel.Page> frames = frames();
        if (frames == null || index == null || index < 0 || index >= frames.size()) {
            if (callback != null) callback.onFail("index out of range");
            return;
        }
        frames.remove((int) index);
        if (currentItem >= frames.size()) {
            currentItem = Math.max(0, frames.size() - 1);
        }
        if (callback != null) callback.onSuccess(null);
    }
}
